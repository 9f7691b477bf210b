/*
 * Exposes nullable accessors for a status message and consent form data.
 */
package app.consent;

import androidx.annotation.RecentlyNullable;

public class ConsentInformation {

	@RecentlyNullable
	public final String getStatusMessage() {
		throw null;
	}

	@RecentlyNullable
	public ConsentFormData getConsentForm() {
		throw null;
	}
}
