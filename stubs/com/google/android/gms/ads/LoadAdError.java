// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// LoadAdError: a load error, handed to load callbacks and ad listeners when a load does not fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    static final int NO_FILL = 3;
    static final String DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load answers with unless a test has supplied an ad: there is no ad server. */
    public static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No fill: stand-in ad SDK, there is no ad server", DOMAIN);
    }
}
