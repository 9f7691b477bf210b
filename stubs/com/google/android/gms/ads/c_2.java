// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// c_2: ad listener of a native ad load; every method is a no-op to override.
package com.google.android.gms.ads;

public abstract class c_2 {
    /** The load failed. */
    public void a(m_2 error) {
    }

    /** The load succeeded. */
    public void c() {
    }
}
