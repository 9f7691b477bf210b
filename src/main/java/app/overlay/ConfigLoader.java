package app.overlay;

import android.app.Application;

/**
 * Creates the settings singletons with the application context before any screen or service does.
 */
public class ConfigLoader {
    /**
     * Call once at startup so both singletons start from the application context rather than an
     * activity's.
     */
    public static void load(Application application) {
        AssistiveSettings.getInstance(application.getApplicationContext());
        ToggleSettings.getInstance(application.getApplicationContext());
    }
}
