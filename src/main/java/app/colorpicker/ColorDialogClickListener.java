/*
 * Handles the color picker dialog's buttons. Cancel dismisses the dialog. OK reads the wheel's
 * current color and passes it to the dialog's selection listener.
 */
package app.colorpicker;

import android.content.DialogInterface;

class ColorDialogClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog owner;

	ColorDialogClickListener(ColorPickerDialog owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;

		case DialogInterface.BUTTON_POSITIVE:
			int color = owner.colorWheel.getColor();
			owner.listener.onColorSelected(color);
			break;
		}
	}
}
