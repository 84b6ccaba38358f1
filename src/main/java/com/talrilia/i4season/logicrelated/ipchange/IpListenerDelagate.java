/*
 * Callback pair for a WiFi IP that changed to a new address or became empty.
 */
package com.talrilia.i4season.logicrelated.ipchange;

/**
 * WiFi IP 变化的监听
 */
public interface IpListenerDelagate {
    void onIpChangeListener(String oldIp, String newIp);

    void onEmptyIpListener();
}
