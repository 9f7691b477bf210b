/*
 * A dialog button listener for the charge screen; any button press closes the dialog, whichever
 * button is reported.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final ChargeScreenActivity activity;

  DismissClickListener(ChargeScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
