// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// xa.b_2: the load callback of an interstitial ad; both methods are no-ops to override.
package xa;

import com.google.android.gms.ads.m_2;

public abstract class b_2 {
    /** The load failed. */
    public void a(m_2 error) {
    }

    /** The load succeeded. */
    public void a(a_2 ad) {
    }
}
