// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// f_2: an ad request, made by its builder f_2.a_2.
package com.google.android.gms.ads;

public class f_2 {
    f_2() {
    }

    public static class a_2 {
        public f_2 a() {
            return new f_2();
        }
    }
}
