package com.lornerex.assistivetouchpro.view;

import android.os.AsyncTask;

import java.util.List;
import java.util.Map;

import app.gesture.ShortcutItem;

/**
 * Refills the favorites grid from settings off the main thread, notifying the adapter after each
 * added item.
 */
class LoadGridTask extends AsyncTask<String, Void, String> {
    final PanelView panel;

    LoadGridTask(PanelView panel) {
        super();
        this.panel = panel;
    }

    @Override
    protected final String doInBackground(String... params) {
        List<ShortcutItem> listItem = panel.favoriteAdapter.getItems();
        // Clears the adapter's live list in place, so the grid shows partial contents until
        // loading finishes.
        listItem.clear();
        Map<Integer, ShortcutItem> favorites = panel.settings.getFavorItems();
        int count = favorites.size();
        // Favorites are keyed from 1 to size; missing keys are skipped, so a gap leaves later keys
        // unread.
        for (int i = 1; i <= count; i++) {
            ShortcutItem item = favorites.get(i);
            if (item == null)
                continue;
            listItem.add(item);
            this.publishProgress();
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        panel.favoriteAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        panel.favoriteAdapter.notifyDataSetChanged();
    }
}
