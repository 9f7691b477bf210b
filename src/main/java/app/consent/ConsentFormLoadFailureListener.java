package app.consent;

import androidx.annotation.RecentlyNonNull;

/**
 * A single-method interface, so it can be supplied as a lambda.
 */
public interface ConsentFormLoadFailureListener {

  /** Called when loading the consent form fails. */
  public void onConsentFormLoadFailure(@RecentlyNonNull FormError formError);
}
