// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// w_2: a request configuration (test device ids), made by its builder w_2.a_2.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class w_2 {
    final List<String> testDeviceIds;

    w_2(List<String> testDeviceIds) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 a(List<String> testDeviceIds) {
            this.testDeviceIds.clear();
            this.testDeviceIds.addAll(testDeviceIds);
            return this;
        }

        public w_2 a() {
            return new w_2(testDeviceIds);
        }
    }
}
