package app.consent;

/**
 * The consent form that ConsentInformation hands out.
 */
public class ConsentFormData {
}
