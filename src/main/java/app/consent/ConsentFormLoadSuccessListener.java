package app.consent;

import androidx.annotation.RecentlyNonNull;

/**
 * A single-method interface. The loaded form arrives typed as ConsentFormCallbacks.
 */
public interface ConsentFormLoadSuccessListener {

  /** Called when the consent form has been loaded. */
  public void onConsentFormLoadSuccess(@RecentlyNonNull ConsentFormCallbacks consentForm);
}
