/*
 * Builds the assistive panel: three grids for main keys, setting keys and favorites, each backed
 * by a KeyListAdapter over a mutable list, with showGrid making one of them visible. The load
 * methods clear and refill the adapters' own lists from AssistiveSettings maps keyed from 1, then
 * notify the grid. loadKeysInBackground and loadFavoritesInBackground hand the loading to
 * LoadListTask and LoadGridTask. Every cell forwards its click and long click, with position and
 * item, to the registered OnKeyClickListener. Two flags change how cells are drawn: one blanks
 * position 4, the other tints every cell white.
 */
package com.lornerex.assistivetouchpro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lornerex.assistivetouchpro.R;

import app.gesture.ShortcutItem;
import app.overlay.AssistiveSettings;
import app.overlay.SystemUtils;

public class PanelView
        extends RelativeLayout {

    private OnKeyClickListener keyClickListener;

    /**
     * Swapped out by setKeyList; loadKeys and notifyAdapters always act on whichever adapter is
     * current.
     */
    private KeyListAdapter keyAdapter;

    KeyListAdapter settingsAdapter;

    /**
     * Only filled by loadFavorites; no setter replaces it.
     */
    KeyListAdapter favoriteAdapter;

    private Context context;

    private GridView keyGrid;
    private GridView settingsGrid;
    private GridView favoriteGrid;

    private View background;

    /**
     * Read in getView at bind time, so a change shows only after the grid rebinds, for example
     * after notifyAdapters.
     */
    private boolean itemBackPanelVisible;
    private boolean itemDeviceAndFavoriteVisible;

    AssistiveSettings settings;

    public PanelView(Context context) {
        super(context);

        this.context = context;
        settings = AssistiveSettings.getInstance(context);
        initViews();
    }

    public PanelView(Context context, AttributeSet attributes) {
        super(context, attributes);

        this.context = context;
        settings = AssistiveSettings.getInstance(this.context);
        initViews();
    }

    private void initViews() {

        List<ShortcutItem> keyItems = new ArrayList<>();
        List<ShortcutItem> settingsItems = new ArrayList<>();
        List<ShortcutItem> favoriteItems = new ArrayList<>();

        // Inflation must come before the findViewById calls and before updateBackgroundColor,
        // which reads the background view.
        inflate(context, R.layout.view_panel, this);

        background = findViewById(R.id.background);

        keyGrid = findViewById(R.id.key_grid);
        settingsGrid = findViewById(R.id.settings_grid);
        favoriteGrid = findViewById(R.id.favorite_grid);

        itemBackPanelVisible = false;
        itemDeviceAndFavoriteVisible = false;

        updateBackgroundColor();

        // Adapters start on empty lists; the load methods later clear and refill these same list
        // objects in place.
        keyAdapter = new KeyListAdapter(context.getApplicationContext(), keyItems);
        settingsAdapter = new KeyListAdapter(context.getApplicationContext(), settingsItems);
        favoriteAdapter = new KeyListAdapter(context.getApplicationContext(), favoriteItems);

        keyGrid.setAdapter(keyAdapter);
        settingsGrid.setAdapter(settingsAdapter);
        favoriteGrid.setAdapter(favoriteAdapter);
    }


    /**
     * Starts a LoadListTask for this panel; the lint warning about a task holding a view is
     * suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadKeysInBackground() {

        new LoadListTask(this).execute();
    }

    public void setItemBackPanelVisible(boolean isVisible) {

        itemBackPanelVisible = isVisible;
    }

    public void setItemDeviceAndFavoriteVisible(boolean isVisible) {

        itemDeviceAndFavoriteVisible = isVisible;
    }

    /**
     * Set the keys of the panel
     *
     * @param keys the list containing the keys
     */
    public void setKeyList(List<ShortcutItem> keys) {

        // Replaces the adapter instead of filling the old list, so the caller's list becomes the
        // one loadKeys later clears and refills.
        keyAdapter = new KeyListAdapter(context, keys);
        keyGrid.setAdapter(keyAdapter);

    }

    /**
     * Set the settings keys of the panel
     *
     * @param keys the list containing the keys
     */
    public void setKeySettingsList(List<ShortcutItem> keys) {

        settingsAdapter = new KeyListAdapter(context, keys);
        settingsGrid.setAdapter(settingsAdapter);
    }

    /**
     * Set the callback to receive callbacks on key clicked events
     *
     * @param listener the callback listener
     */
    public void setOnKeyClickListener(OnKeyClickListener listener) {

        keyClickListener = listener;
    }

    /**
     * Update the background color of the panel
     */
    public void updateBackgroundColor() {
        // The background must be a LayerDrawable with a GradientDrawable layer of id rect_shape,
        // or these casts fail.
        LayerDrawable layered = (LayerDrawable) background.getBackground();
        GradientDrawable shape = (GradientDrawable) layered.findDrawableByLayerId(R.id.rect_shape);
        // 0.915 × 255 = 233.325, truncated to 233 (0xE9). The configured color keeps only its RGB
        // bits and gets this alpha, so 0xFF336699 becomes 0xE9336699.
        int alpha = (int)(0.915f * 255);
        int color = alpha << 24;
        color |= settings.getTouchPanelColor() & 0xFFFFFF;
        shape.setColor(color);
    }

    /**
     * Notify the changes to the adapter
     */
    public void notifyAdapters() {
        if (keyAdapter != null) {
            keyAdapter.notifyDataSetChanged();
        }

        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        }

        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads keys 1 through the map's size and drops null entries, so keys are expected to run from
     * 1 without gaps; with keys {1, 3} only key 1 yields an item.
     */
    public void loadFavorites() {

        List<ShortcutItem> favoriteLists = favoriteAdapter.getItems();
        favoriteLists.clear();

        Map<Integer, ShortcutItem> shortcutItems = settings.getFavorItems();

        for (int i = 1; i <= shortcutItems.size(); i++) {
            ShortcutItem item = shortcutItems.get(i);
            if (item != null) {
                favoriteLists.add(item);
            }
        }
        favoriteAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadFavoritesInBackground() {

        new LoadGridTask(this).execute();
    }

    /**
     * Unlike loadFavorites, null entries are kept, and getView draws them as empty cells without
     * listeners.
     */
    public void loadKeys() {

        List<ShortcutItem> keyLists = keyAdapter.getItems();
        keyLists.clear();

        Map<Integer, ShortcutItem> shortcutItems = settings.getMainItems();

        for (int i = 1; i <= shortcutItems.size(); i++) {
            keyLists.add(shortcutItems.get(i));
        }
        keyAdapter.notifyDataSetChanged();
    }

    /**
     * Same rules as loadKeys, applied to the settings grid.
     */
    public void loadSettings() {

        List<ShortcutItem> settingLists = settingsAdapter.getItems();
        settingLists.clear();

        Map<Integer, ShortcutItem> shortcutItems = settings.getSettingItems();

        for (int i = 1; i <= shortcutItems.size(); i++) {
            settingLists.add(shortcutItems.get(i));
        }
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * keyType 1 shows the main keys, 2 the settings and 3 the favorites; any other value leaves
     * visibility unchanged.
     */
    public void showGrid(int keyType) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);
        // Each cell's zoom-in start is staggered by 0.2 of the item animation's duration per
        // column and per row.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, 0.2f, 0.2f);

        switch (keyType) {
            case 1:
                keyGrid.setVisibility(VISIBLE);
                settingsGrid.setVisibility(GONE);
                favoriteGrid.setVisibility(GONE);
                keyGrid.setLayoutAnimation(controller);
                break;

            case 2:
                keyGrid.setVisibility(GONE);
                settingsGrid.setVisibility(VISIBLE);
                favoriteGrid.setVisibility(GONE);
                settingsGrid.setLayoutAnimation(controller);
                break;

            case 3:
                keyGrid.setVisibility(GONE);
                settingsGrid.setVisibility(GONE);
                favoriteGrid.setVisibility(VISIBLE);
                favoriteGrid.setLayoutAnimation(controller);
                break;
        }
    }

    /**
     * Holds its list by reference; getItems returns that same list so the load methods can edit it
     * in place.
     */
    class KeyListAdapter extends BaseAdapter {

        private List<ShortcutItem> items;

        private LayoutInflater inflater;

        public KeyListAdapter(Context context, List<ShortcutItem> items) {

            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public List<ShortcutItem> getItems() {

            return items;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public ShortcutItem getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Positions double as ids, so an id names a slot, not an item, across refills.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            ViewHolder viewHolder;

            // if we do not have a view we need to inflate ourself a new one
            if (view == null) {

                view = inflater.inflate(R.layout.panel_grid_item, null, false);


                // bind the members of the viewholder with the corresponding view elements
                viewHolder = new ViewHolder();
                viewHolder.title = view.findViewById(R.id.key_title);
                viewHolder.icon = view.findViewById(R.id.key_icon);
                viewHolder.container = view.findViewById(R.id.container);

                view.setTag(viewHolder);
            } else {

                // we have a previous layout avaliable, reuse it
                viewHolder = (ViewHolder)view.getTag();
            }

            final ShortcutItem item = getItem(position);

            // Recycled views keep state from earlier positions, so visibility, the enabled state
            // and the color filter are reset before binding.
            viewHolder.title.setVisibility(VISIBLE);
            viewHolder.icon.setVisibility(VISIBLE);
            viewHolder.container.setEnabled(true);
            viewHolder.icon.getDrawable().clearColorFilter();

            // A null item clears its text, icon and any click listeners left on the recycled
            // container.
            if (item == null) {

                viewHolder.title.setText("");
                viewHolder.icon.setImageBitmap(null);
                viewHolder.container.setOnClickListener(null);
                viewHolder.container.setOnLongClickListener(null);

            } else {

                // New listeners are made on every bind, so each one captures the position and item
                // bound to this cell.
                viewHolder.container.setOnClickListener(new ItemClickListener(position, item));

                viewHolder.container.setOnLongClickListener(new ItemLongClickListener(position, item));

                if (SystemUtils.isNullOrEmpty(item.getTitle())) {

                    viewHolder.title.setVisibility(GONE);
                } else {

                    viewHolder.title.setText(item.getTitle());
                }
                viewHolder.icon.setImageDrawable(item.getIcon());
            }

            // With the back-panel flag set, position 4 is drawn empty and disabled.
            if (itemBackPanelVisible && (position == 4)) {

                viewHolder.title.setVisibility(GONE);
                viewHolder.icon.setVisibility(GONE);
                viewHolder.container.setEnabled(false);
            }

            // Runs after the reset above, so the white tint applies to every cell only while the
            // flag is set.
            if (itemDeviceAndFavoriteVisible) {

                viewHolder.title.setTextColor(getResources().getColor(R.color.colorWhite));
                viewHolder.icon.getDrawable().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
            return view;
        }

        private class ViewHolder {

            TextView title;
            ImageView icon;
            View container;
        }
    }

    /**
     * keyClickListener is read at click time, so a listener set after binding still gets the tap;
     * with none set the tap is ignored.
     */
    private class ItemClickListener implements OnClickListener {

        private ShortcutItem item;
        private int position;

        public ItemClickListener(int position, ShortcutItem keyItem) {

            item = keyItem;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            if (keyClickListener != null) {

                keyClickListener.onItemClick(view, position, item);
            }
        }
    }

    private class ItemLongClickListener implements OnLongClickListener {

        private ShortcutItem item;
        private int position;

        public ItemLongClickListener(int position, ShortcutItem keyItem) {

            item = keyItem;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {

            if (keyClickListener != null) {

                keyClickListener.onItemLongClick(position, item);
            }
            // Returns true even when no listener is set, which consumes the long press so no click
            // follows it.
            return true;
        }
    }

    /**
     * Interface to communicate with the callback to listen on a key clicked event
     */
    public interface OnKeyClickListener {

        /**
         * position is the zero-based index in the adapter's list; item may be the cell's bound
         * item only, since null cells get no listeners.
         */
        void onItemLongClick(int position, ShortcutItem item);

        void onItemClick(View itemView, int position, ShortcutItem item);
    }
}
