/*
 * Returns the picked action to the caller as a result intent with a type code and the item's
 * action id, then finishes.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.gesture.ShortcutItem;

class PickActionItemListener implements AdapterView.OnItemClickListener {
    final PickUpActionActivity pickActionActivity;

    PickActionItemListener(PickUpActionActivity pickUpActionActivity) {
        pickActionActivity = pickUpActionActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShortcutItem item = (ShortcutItem) pickActionActivity.actions.get(position);
        Intent data = new Intent();
        // Type by position: 0 gives 0, 1 and 2 give 3, and any later position gives 2, so for
        // example position 5 returns type 2.
        if (position == 0) {
            data.putExtra("type", 0);
        } else if (position == 1 || position == 2) {
            data.putExtra("type", 3);
        } else {
            data.putExtra("type", 2);
        }
        data.putExtra("data", item.getActionId());
        pickActionActivity.setResult(Activity.RESULT_OK, data);
        pickActionActivity.finish();
    }
}
