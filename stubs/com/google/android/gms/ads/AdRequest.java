// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AdRequest: an ad request, made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
