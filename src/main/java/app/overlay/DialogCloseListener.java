/*
 * Cancel handler that dismisses the dialog the shared AssistiveSettings holds at click time.
 */
package app.overlay;

import android.view.View;

/**
 * The info dialog's cancel button.
 */
class DialogCloseListener implements View.OnClickListener {
    final AssistiveSettings settings;

    DialogCloseListener(AssistiveSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        settings.dialog.dismiss();
    }
}
