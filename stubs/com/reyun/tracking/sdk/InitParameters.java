package com.reyun.tracking.sdk;

/**
 * Stand-in for the Reyun tracking SDK's init parameters (an analytics service, not reachable
 * here), filled by EventUtils through reflection.
 */
public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;

    @Override
    public String toString() {
        return "appKey=" + appKey + " channelId=" + channelId + " oaid=" + oaid;
    }
}
