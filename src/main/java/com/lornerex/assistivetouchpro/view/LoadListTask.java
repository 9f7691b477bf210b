package com.lornerex.assistivetouchpro.view;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import app.gesture.ShortcutItem;

/**
 * Refills the settings list in the same way as the favorites loader.
 */
class LoadListTask extends AsyncTask<String, Void, String> {
    final PanelView panel;
    LoadListTask(PanelView panel){
        super();
        this.panel = panel;
    }

    @Override
    protected final String doInBackground(String... params) {
        List<ShortcutItem> listItem = panel.settingsAdapter.getItems();
        listItem.clear();
        Map<Integer, ShortcutItem> favorites = panel.settings.getSettingItems();
        int count = favorites.size();
        // Keys run from 1 to size with no null check, so a gap in the keys inserts null entries
        // into the list.
        for (int i = 1; i <= count; i++) {
            ShortcutItem item = favorites.get(i);
            listItem.add(item);
            this.publishProgress();
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        panel.settingsAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        panel.settingsAdapter.notifyDataSetChanged();
    }
}
