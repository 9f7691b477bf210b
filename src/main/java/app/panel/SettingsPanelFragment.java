/*
 * Shows the settings shortcut panel in a grid, loaded from the stored setting items, with
 * placeholders for empty keys. SettingsKeyListener starts picks with the slot index as request
 * code. onActivityResult puts the result into keyItems at that index, refreshes the panel and
 * saves.
 */
package app.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.view.PanelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsPanelFragment extends Fragment {
	private AssistiveSettings settingsStore;
	private boolean hasPickedItem;

	List<ShortcutItem> keyItems;
	PanelView keyPanel;
	Context context;
	private Activity activity;

	private PanelView.OnKeyClickListener keyListener = new SettingsKeyListener(this);

	/**
	 * Stored keys are 1-based and keyItems is 0-based, so key k pairs with keyItems[k-1]. Only
	 * changed slots are written, for example just key 3 when keyItems[2] alone was replaced.
	 */
	final void saveKeys() {
		Map<Integer, ShortcutItem> current = settingsStore.getSettingItems();
		for (int key = 1; key <= current.size(); key++) {
			ShortcutItem saved = current.get(key);
			ShortcutItem item = keyItems.get(key - 1);
			if (!ShortcutItem.isSameItem(saved, item))
				settingsStore.setSettingItem(key, item.getType(), item.getActionId());
		}
	}

	private void initStore() {
		this.settingsStore = AssistiveSettings.getInstance(this.context);
		this.keyItems = new ArrayList<>();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Must run before the loop below, since it creates the store reference and an empty
		// keyItems.
		initStore();

		View view = inflater.inflate(R.layout.assistivetouch_settings_panel_fragment, container, false);

		final TextView title = view.findViewById(R.id.panel_settings_title);
		final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ABOVE, R.id.panel_settings_view);
		titleParams.bottomMargin = SystemUtils.dpToPx(70, context);
		title.setLayoutParams(titleParams);

		keyPanel = view.findViewById(R.id.panel_settings_view);
		keyPanel.getChildAt(0).setBackgroundResource(R.drawable.bg_color_picked);
		keyPanel.setItemDeviceAndFavoriteVisible(true);
		keyPanel.setItemBackPanelVisible(true);

		Map<Integer, ShortcutItem> saved = settingsStore.getSettingItems();
		// One keyItems entry per stored key in key order. Missing items become type-0
		// placeholders, and stored items are rebuilt from type and action id.
		for (int index = 1; index <= saved.size(); index ++) {
			ShortcutItem item = saved.get(index);
			if (item == null)
				item = new ShortcutItem(context, "", R.drawable.icon_add_app, 0, null);
			else
				item = ShortcutItem.create(context, item.getType(), item.getActionId());
			keyItems.add(item);
		}

		keyPanel.setOnKeyClickListener(this.keyListener);
		keyPanel.setKeySettingsList(keyItems);
		keyPanel.showGrid(2);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing, not even hasPickedItem.
		if (resultCode != Activity.RESULT_OK)
			return;

		hasPickedItem = true;

		int type = data.getIntExtra("type", 0);
		String actionStr = data.getStringExtra("data");
		ShortcutItem item;
		// Type 0 means an empty slot, the same placeholder used on load and on long press.
		if (type == 0) {
			item = new ShortcutItem(
					context, "",
					R.drawable.icon_add_app, 0,
					null);
		}
		else
			item = ShortcutItem.create(context, type, actionStr);

		// requestCode is the slot index from SettingsKeyListener, so only the tapped slot is
		// replaced before saving.
		keyItems.set(requestCode, item);
		keyPanel.notifyAdapters();
		saveKeys();
	}
}
