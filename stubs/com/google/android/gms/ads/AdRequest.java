/*
 * Holds only test device ids, unlike the library's fuller request.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the ad service's request (an ad service is not rebuilt here): it only holds the
 * test devices it was built with. Nothing is ever fetched with it.
 */
public final class AdRequest {
    final List<String> testDevices;

    private AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
