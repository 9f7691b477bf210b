// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// A_2: video options, made by its builder A_2.a_2.
package com.google.android.gms.ads;

public class A_2 {
    final boolean startMuted;

    A_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public A_2 a() {
            return new A_2(startMuted);
        }
    }
}
