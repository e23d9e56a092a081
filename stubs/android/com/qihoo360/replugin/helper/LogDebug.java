// Stand-in for RePlugin's log switch (RePlugin is not served by any registry).
package com.qihoo360.replugin.helper;

public class LogDebug {
    public static boolean LOG = true;
}
