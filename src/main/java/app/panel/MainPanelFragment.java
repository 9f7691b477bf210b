/*
 * Shows the main shortcut panel, loaded from the stored main items, with placeholder items for
 * empty keys. ActionKeyListener edits the package-visible keyItems and keyPanel. A picked or
 * cleared slot updates keyItems, refreshes the panel and calls saveKeys.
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

public class MainPanelFragment extends Fragment {
	private AssistiveSettings settingsStore;

	List<ShortcutItem> keyItems;
	PanelView keyPanel;

	Context context;

	private Activity activity;

	private PanelView.OnKeyClickListener keyListener = new ActionKeyListener(this);

	/**
	 * Stored keys are 1-based and keyItems is 0-based, so key k pairs with keyItems[k-1]. Only
	 * slots that differ from the stored item are written. keyItems holds one entry per stored key
	 * from onCreateView, so the indices line up while the stored count stays the same.
	 */
	final void saveKeys() {
		Map<Integer, ShortcutItem> current = settingsStore.getMainItems();
		for (int key = 1; key <= current.size(); key++) {
			ShortcutItem saved = current.get(key);
			ShortcutItem item = keyItems.get(key - 1);
			if (!ShortcutItem.isSameItem(saved, item))
				settingsStore.setMainItem(key, item.getType(), item.getActionId());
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

		// Must precede reading saved items, because it creates the store reference and a fresh,
		// empty keyItems.
		initStore();

		View view = inflater.inflate(R.layout.assistivetouch_main_panel_fragment, container, false);

		final TextView title = view.findViewById(R.id.panel_main_title);
		final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleParams.addRule(RelativeLayout.ABOVE, R.id.panel_main_view);
		titleParams.bottomMargin = SystemUtils.dpToPx(70, context);
		title.setLayoutParams(titleParams);


		keyPanel = view.findViewById(R.id.panel_main_view);
		keyPanel.getChildAt(0).setBackgroundResource(R.drawable.bg_color_picked);
		keyPanel.setItemDeviceAndFavoriteVisible(true);

		Map<Integer, ShortcutItem> saved = settingsStore.getMainItems();
		// Keys 1..4 fill indices 0..3. A missing item becomes a type-0 add-app placeholder, and
		// stored items are rebuilt from their type and action id.
		for (int index = 1; index <= saved.size(); index ++) {
			ShortcutItem item = saved.get(index);
			if (item == null)
				item = new ShortcutItem(context, "", R.drawable.icon_add_app, 0, null);
			else
				item = ShortcutItem.create(context, item.getType(), item.getActionId());
			keyItems.add(item);
		}

		keyPanel.setOnKeyClickListener(this.keyListener);
		keyPanel.setKeyList(keyItems);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the slot unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;

		int type = data.getIntExtra("type", 0);
		String actionStr = data.getStringExtra("data");
		ShortcutItem item;
		// Type 0 marks an empty slot, matching the placeholders built in onCreateView and by long
		// press.
		if (type == 0) {
			item = new ShortcutItem(
					context, "",
					R.drawable.icon_add_app, 0,
					null);
		}
		else
			item = ShortcutItem.create(context, type, actionStr);

		// requestCode is the tapped slot index passed by ActionKeyListener.
		keyItems.set(requestCode, item);
		keyPanel.notifyAdapters();
		saveKeys();
	}
}
