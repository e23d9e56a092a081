// Stand-in for the OPPO ad library's landscape splash screen.
package com.gartevan.oppolibrary.activity;

public class LandSplashActivity extends SplashActivity {
}
