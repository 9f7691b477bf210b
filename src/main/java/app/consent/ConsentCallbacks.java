/*
 * Groups two callbacks, one for form dismissal and one for form errors.
 */
package app.consent;

import androidx.annotation.RecentlyNonNull;

public interface ConsentCallbacks {

  public interface ConsentDismissListener {
    public void onDismissed();
  }

  public interface ConsentErrorListener {
    /** Receives the form error. */
    public void onConsentError(@RecentlyNonNull FormError error);
  }
}
