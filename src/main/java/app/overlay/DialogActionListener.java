/*
 * Click handler for the info dialog's setting button: it opens DeviceAdministratorActivity and
 * then dismisses the dialog held by the shared AssistiveSettings.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lornerex.assistivetouchpro.activity.DeviceAdministratorActivity;

/**
 * The info dialog's setting button: locking needs device admin, which DeviceAdministratorActivity
 * asks for.
 */
class DialogActionListener implements View.OnClickListener {
    final AssistiveSettings settings;
    final Context context;

    DialogActionListener(AssistiveSettings settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
        // activity, such as an application or service context.
        context.startActivity(new Intent(context, DeviceAdministratorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The dialog is read from settings at click time, so this dismisses whichever dialog
        // settings holds at that moment.
        settings.dialog.dismiss();
    }
}
