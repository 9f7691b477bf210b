// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real library.
// InitializationStatus: the SDK's initialisation status, by adapter name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
