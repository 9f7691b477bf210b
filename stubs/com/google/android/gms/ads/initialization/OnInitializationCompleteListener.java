// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// OnInitializationCompleteListener: told when initialisation has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
