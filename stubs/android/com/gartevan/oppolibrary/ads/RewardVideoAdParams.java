// Stand-in for the OPPO ad library's reward video load parameters.
package com.gartevan.oppolibrary.ads;

public class RewardVideoAdParams {
    public final long fetchTimeout;

    public RewardVideoAdParams(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }
}
