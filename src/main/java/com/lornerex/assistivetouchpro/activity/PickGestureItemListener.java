/*
 * Returns the picked gesture action as a result: type 0 for the first entry and 2 for every other,
 * plus the item's action id.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.gesture.ShortcutItem;

class PickGestureItemListener implements AdapterView.OnItemClickListener {
    final PickUpGestureActivity pickGestureActivity;

    PickGestureItemListener(PickUpGestureActivity pickUpGestureActivity) {
        pickGestureActivity = pickUpGestureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShortcutItem item = (ShortcutItem) pickGestureActivity.actions.get(position);
        Intent data = new Intent();
        if (position == 0) {
            data.putExtra("type", 0);
        } else {
            data.putExtra("type", 2);
        }
        // GestureSettingActivity reads these extras as type and data and treats type 0 as no
        // action.
        data.putExtra("data", item.getActionId());
        pickGestureActivity.setResult(Activity.RESULT_OK, data);
        pickGestureActivity.finish();
    }
}
