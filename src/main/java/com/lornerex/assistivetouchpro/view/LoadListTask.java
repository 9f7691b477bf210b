/*
 * Reads the settings items off the main thread, then refills the panel's settings adapter on the
 * main thread and redraws it.
 */
package com.lornerex.assistivetouchpro.view;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gesture.ShortcutItem;

class LoadListTask extends AsyncTask<String, Void, List<ShortcutItem>> {
    final PanelView panel;
    LoadListTask(PanelView panel){
        super();
        this.panel = panel;
    }

    @Override
    protected final List<ShortcutItem> doInBackground(String... params) {
        List<ShortcutItem> listItem = new ArrayList<>();
        Map<Integer, ShortcutItem> settingItems = panel.settings.getSettingItems();
        int count = settingItems.size();
        // Collects keys 1 to the map's size in order and keeps null entries, so a missing key
        // leaves a null slot in the list.
        for (int i = 1; i <= count; i++) {
            ShortcutItem item = settingItems.get(i);
            listItem.add(item);
        }
        return listItem;
    }

    @Override
    protected final void onPostExecute(List<ShortcutItem> result) {
        super.onPostExecute(result);
        panel.settingsAdapter.getItems().clear();
        panel.settingsAdapter.getItems().addAll(result);
        panel.settingsAdapter.notifyDataSetChanged();
    }
}
