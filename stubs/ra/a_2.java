// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// ra.a_2: an app-open ad, with its load callback a_3. There is no ad server: a load answers no-fill
// unless a test has called fillNextLoad(ad).
package ra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.m_2;

public class a_2 extends FullScreenAd {
    private static a_2 nextFill;

    /** An ad a test can hand to fillNextLoad. */
    public a_2() {
    }

    /** Test hook: the next app-open load fills with this ad instead of no-fill; null clears it. */
    public static void fillNextLoad(a_2 ad) {
        nextFill = ad;
    }

    /** Loads an ad; the callback is answered on the main looper. */
    public static void load(Context context, String adUnitId, f_2 request, int orientation,
            final a_3 callback) {
        final a_2 ad = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                callback.a(ad);
            } else {
                callback.a(m_2.noFill());
            }
        });
    }

    /** The load callback of an app-open ad; both methods are no-ops to override. */
    public abstract static class a_3 {
        /** The load failed. */
        public void a(m_2 error) {
        }

        /** The load succeeded. */
        public void a(a_2 ad) {
        }
    }
}
