/*
 * Stores the tapped app in a favourite slot in preferences, keyed by the picker's position, then
 * closes without setting a result.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.lornerex.assistivetouchpro.utils.preferences.PreferenceEditor;

class PickAppItemListener implements AdapterView.OnItemClickListener {
    final PickUpAppActivity pickAppActivity;

    PickAppItemListener(PickUpAppActivity pickUpAppActivity) {
        pickAppActivity = pickUpAppActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo ritem = this.pickAppActivity.adapter.getItem(position);
        // The value is the package name and activity class joined by a colon; for slot 3 the keys
        // are favor_item_type3, set to 1, and favor_item_data3.
        String data = ritem.activityInfo.packageName + ":" + ritem.activityInfo.name;
        PreferenceEditor.getInstance(pickAppActivity.context).put("favor_item_type" + pickAppActivity.position, 1);
        PreferenceEditor.getInstance(pickAppActivity.context).put("favor_item_data" + pickAppActivity.position, data);
        pickAppActivity.finish();
    }
}
