// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// AdapterStatus: the status of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    /** Initialisation latency in milliseconds. */
    int getLatency();
}
