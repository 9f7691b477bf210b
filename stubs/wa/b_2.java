// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// wa.b_2: the SDK's initialisation status, by adapter name.
package wa;

import java.util.Map;

public interface b_2 {
    Map<String, a_2> getAdapterStatusMap();
}
