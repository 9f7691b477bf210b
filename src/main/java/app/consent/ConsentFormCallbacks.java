package app.consent;

public interface ConsentFormCallbacks {

  /**
   * The single callback receives a FormError rather than a loaded form.
   */
  public interface ConsentFormLoadListener {

    /**
     * Receives the form error.
     */
    public void onConsentFormLoaded(FormError formError);
  }
}
