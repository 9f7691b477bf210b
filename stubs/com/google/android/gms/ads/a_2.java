// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// a_2: an ad error (code, domain, message), as passed to l_2.a when a full-screen ad fails to show.
package com.google.android.gms.ads;

public class a_2 {
    private final int code;
    private final String domain;
    private final String message;

    public a_2(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    /** Error code. */
    public int a() {
        return code;
    }

    /** Error domain. */
    public String b() {
        return domain;
    }

    /** Error message. */
    public String c() {
        return message;
    }
}
