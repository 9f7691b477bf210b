// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// e_2: a native ad loader, made by its builder e_2.a_2. There is no ad server: a load answers no-fill,
// unless a test has called nativead.b_2.fillNextLoad(ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.b_2;

public class e_2 {
    private final b_2.c_2 adLoadedListener;
    private final c_2 adListener;

    e_2(b_2.c_2 adLoadedListener, c_2 adListener) {
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    /**
     * Loads one ad. Posted on the main looper: on a fill, the native ad listener gets the ad, then
     * the ad listener's c(); otherwise the ad listener's a(m_2) gets a no-fill error.
     */
    public void a(f_2 request) {
        final b_2 ad = b_2.takeNextFill();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                if (adLoadedListener != null) {
                    adLoadedListener.a(ad);
                }
                if (adListener != null) {
                    adListener.c();
                }
            } else if (adListener != null) {
                adListener.a(m_2.noFill());
            }
        });
    }

    public static class a_2 {
        private b_2.c_2 adLoadedListener;
        private c_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(b_2.c_2 listener) {
            this.adLoadedListener = listener;
            return this;
        }

        /** Native ad options; they have no effect here. */
        public a_2 a(sa.e_2 options) {
            return this;
        }

        public a_2 a(c_2 listener) {
            this.adListener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(adLoadedListener, adListener);
        }
    }
}
