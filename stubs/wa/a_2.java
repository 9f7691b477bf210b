// Stand-in for the Google Mobile Ads SDK under the names the app's callers use; not the real library.
// wa.a_2: the status of one mediation adapter.
package wa;

public interface a_2 {
    String getDescription();

    /** Initialisation latency in milliseconds. */
    int getLatency();
}
