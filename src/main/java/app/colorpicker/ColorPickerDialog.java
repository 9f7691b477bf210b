/*
 * Builds an alert dialog that holds a color wheel preset to a starting color, with OK and Cancel
 * wired to one shared click handler. That handler reaches the wheel and the selection callback
 * through package-visible fields, so both are assigned in the constructor, before any button can
 * be pressed.
 */
package app.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.overlay.SystemUtils;

import com.lornerex.assistivetouchpro.R;

public class ColorPickerDialog extends AlertDialog {

	/**
	 * Field initializers run before the constructor body, so colorWheel is still null here; the
	 * handler reads it only when clicked.
	 */
	private DialogInterface.OnClickListener clickListener
			= new ColorDialogClickListener(this);

	final ColorSelectedListener listener;
	public ColorPickerDialog(Context context, int initialColor,
			ColorSelectedListener listener) {
		super(context);
		this.listener = listener;


		View titleView = getLayoutInflater().inflate(R.layout.assistivetouch_title_dialog, null);
		setCustomTitle(titleView);

		final RelativeLayout content = new RelativeLayout(context);
		// The wheel is 280 dp wide, and ColorWheelView.onMeasure squares it to the smaller side.
		final RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(SystemUtils.dpToPx(280, context), ViewGroup.LayoutParams.MATCH_PARENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentParams.topMargin = 35;

		this.colorWheel = new ColorWheelView(context);
		this.colorWheel.setColor(initialColor);
		content.addView(colorWheel, contentParams);

		setButton(
				DialogInterface.BUTTON_POSITIVE,
				context.getString(android.R.string.ok),
				this.clickListener);
		setButton(
				DialogInterface.BUTTON_NEGATIVE,
				context.getString(android.R.string.cancel),
				this.clickListener);

		setView(content);
	}

	ColorWheelView colorWheel;

	public interface ColorSelectedListener {
		/**
		 * Callback for when a new color has been selected.
		 * 
		 * @param color
		 *            the new color
		 */
		void onColorSelected(int color);
	}
}
