// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// p_2: the SDK entry point (initialise, set the request configuration). There are no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.Collections;

public final class p_2 {
    static w_2 requestConfiguration;

    private p_2() {
    }

    /** Told when initialisation has finished. */
    public interface InitListener {
        void a(wa.b_2 status);
    }

    /** Initialises the SDK: calls the listener at once with a status that has no adapters. */
    public static void a(Context context, InitListener listener) {
        if (listener != null) {
            listener.a(Collections::emptyMap);
        }
    }

    /** Stores the request configuration. */
    public static void a(w_2 configuration) {
        requestConfiguration = configuration;
    }
}
