// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// MobileAds: the SDK entry point (initialise, set the request configuration). There are no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    /** Initialises the SDK: calls the listener at once with a status that has no adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(Collections::emptyMap);
        }
    }

    /** Stores the request configuration. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
