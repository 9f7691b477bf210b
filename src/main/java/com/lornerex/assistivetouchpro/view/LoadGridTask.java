package com.lornerex.assistivetouchpro.view;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gesture.ShortcutItem;

/**
 * Reads the favorites from settings off the main thread; the adapter's list is refilled on the
 * main thread once they are read.
 */
class LoadGridTask extends AsyncTask<String, Void, List<ShortcutItem>> {
    final PanelView panel;

    LoadGridTask(PanelView panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected final List<ShortcutItem> doInBackground(String... params) {
        // A new list: the adapter's live list is only read and changed on the main thread.
        List<ShortcutItem> listItem = new ArrayList<>();
        Map<Integer, ShortcutItem> favorites = panel.settings.getFavorItems();
        int count = favorites.size();
        // Favorites are keyed from 1 to size; missing keys are skipped, so a gap leaves later keys
        // unread.
        for (int i = 1; i <= count; i++) {
            ShortcutItem item = favorites.get(i);
            if (item == null)
                continue;
            listItem.add(item);
        }
        return listItem;
    }

    @Override
    protected final void onPostExecute(List<ShortcutItem> result) {
        super.onPostExecute(result);
        panel.favoriteAdapter.getItems().clear();
        panel.favoriteAdapter.getItems().addAll(result);
        panel.favoriteAdapter.notifyDataSetChanged();
    }
}
