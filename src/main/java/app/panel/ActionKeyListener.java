/*
 * Edits main-panel slots. A tap opens the action picker, and a long press replaces the slot with
 * an empty add-app item, refreshes the panel and saves.
 */
package app.panel;

import android.content.Intent;
import android.view.View;

import app.gesture.ShortcutItem;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.activity.PickUpActionActivity;
import com.lornerex.assistivetouchpro.view.PanelView;

class ActionKeyListener implements PanelView.OnKeyClickListener {
	final MainPanelFragment owner;

	ActionKeyListener(MainPanelFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int itemIndex, ShortcutItem item) {
		Intent intent = new Intent(owner.context, PickUpActionActivity.class);
		// The slot index is the request code, so MainPanelFragment.onActivityResult writes the
		// pick back to this slot.
		owner.startActivityForResult(intent, itemIndex);
	}

	@Override
	public void onItemLongClick(int itemIndex, ShortcutItem item) {
		ShortcutItem empty = new ShortcutItem(owner.context, "", R.drawable.icon_add_app, 0, null);
		owner.keyItems.set(itemIndex, empty);
		owner.keyPanel.notifyAdapters();
		owner.saveKeys();
	}
}
