// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// m_2: a load error, handed to load callbacks and ad listeners when a load does not fill.
package com.google.android.gms.ads;

public class m_2 extends a_2 {
    static final int NO_FILL = 3;
    static final String DOMAIN = "com.google.android.gms.ads";

    public m_2(int code, String domain, String message) {
        super(code, domain, message);
    }

    /** The error every load answers with unless a test has supplied an ad: there is no ad server. */
    public static m_2 noFill() {
        return new m_2(NO_FILL, DOMAIN, "No fill: stand-in ad SDK, there is no ad server");
    }
}
