// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// sa.e_2: native ad options (video options), made by its builder e_2.a_2.
package sa;

import com.google.android.gms.ads.A_2;

public class e_2 {
    final A_2 videoOptions;

    e_2(A_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private A_2 videoOptions;

        public a_2 a(A_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public e_2 a() {
            return new e_2(videoOptions);
        }
    }
}
