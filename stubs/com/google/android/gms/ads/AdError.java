// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AdError: an ad error (code, message, domain), as passed to FullScreenContentCallback when a
// full-screen ad fails to show.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
