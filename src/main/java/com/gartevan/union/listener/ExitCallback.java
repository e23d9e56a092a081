/*
 * Callback that UnionManager.exit forwards to the implementation's exit method.
 */
package com.gartevan.union.listener;

public interface ExitCallback {
    void exitGame();
}
