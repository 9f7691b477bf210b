// Stand-in for Meta Audience Network under the name the app's caller uses; not the real library.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** Does nothing: there is no ad network here. */
    public static void initialize(Context context) {
    }
}
