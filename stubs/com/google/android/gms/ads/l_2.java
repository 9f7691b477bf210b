// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// l_2: full-screen content callback of interstitial and app-open ads; every method is a no-op to override.
package com.google.android.gms.ads;

public abstract class l_2 {
    /** The ad failed to show. */
    public void a(a_2 error) {
    }

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad was shown. */
    public void d() {
    }
}
