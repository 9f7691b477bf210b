/*
 * Edits settings-panel slots. A tap opens the action picker, and a long press clears the slot to
 * an add-app item and saves. Slot 4 is excluded.
 */
package app.panel;

import android.content.Intent;
import android.view.View;

import app.gesture.ShortcutItem;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.PickUpActionActivity;
import com.lornerex.assistivetouchpro.view.PanelView;

class SettingsKeyListener implements PanelView.OnKeyClickListener {
	final SettingsPanelFragment owner;

	SettingsKeyListener(SettingsPanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int itemIndex, ShortcutItem item) {
		// Slot 4 ignores both taps and long presses, so neither picking nor clearing can change
		// it.
		if (itemIndex == 4)
			return;
		Intent intent = new Intent(owner.context, PickUpActionActivity.class);
		owner.startActivityForResult(intent, itemIndex);
	}

	@Override
	public void onItemLongClick(int itemIndex, ShortcutItem item) {
		if (itemIndex == 4)
			return;
		ShortcutItem empty = new ShortcutItem(owner.context, "", R.drawable.icon_add_app, 0, null);
		owner.keyItems.set(itemIndex, empty);
		owner.keyPanel.notifyAdapters();
		owner.saveKeys();
	}
}
