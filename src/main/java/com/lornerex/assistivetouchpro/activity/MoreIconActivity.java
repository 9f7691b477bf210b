/*
 * Shows a portrait grid of touch icon choices drawn from iconResIds. IconAdapter serves one grid
 * cell per array entry. IconClickListener reads the same array by position, saves the pick and
 * closes the screen. Adding a drawable to the array adds it to both the grid and the selection.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lornerex.assistivetouchpro.R;

public class MoreIconActivity extends Activity {

    private IconAdapter iconAdapter;
    private Context context;
    // all icons resource id
    Integer[] iconResIds = {
            R.drawable.touch_dot_red,
            R.drawable.touch_dot_default
    };
    private GridView iconGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        setContentView(R.layout.activity_more_icon);
        // The adapter is created before bindGrid attaches it to the grid.
        createAdapter();
        bindGrid();
    }

    // Bind resource to adapter
    private void createAdapter() {
        iconAdapter = new IconAdapter(context);
    }

    private void bindGrid() {
        iconGrid = findViewById(R.id.moreIconGrid);
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new IconClickListener(this));
    }

    private class IconAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public IconAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Count and positions follow the array, so grid positions and click positions line up.
            return iconResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return iconResIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconHolder holder;
            View v = convertView;
            // A view without a tag is inflated anew with a fresh holder; for a tagged view, the
            // holder is read back from its tag.
            if (v == null || (v.getTag() == null)) {
                holder = new IconHolder();
                v = inflater.inflate(R.layout.icon_grid_item, null, false);
                holder.iconImage = v.findViewById(R.id.adapterIconImage);
            } else {
                holder = (IconHolder) v.getTag();
            }
            holder.iconImage.setImageResource(iconResIds[position]);
            return v;
        }

        // image container
        private class IconHolder {
            ImageView iconImage;
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes, with no result set.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
