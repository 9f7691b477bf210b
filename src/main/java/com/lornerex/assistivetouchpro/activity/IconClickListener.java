/*
 * Handles a tap in the icon grid. The tapped position indexes the activity's icon resource array,
 * and that resource is saved as the chosen touch icon. The app service is then told to refresh its
 * icon, and the picker closes.
 */
package com.lornerex.assistivetouchpro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornerex.assistivetouchpro.service.MainAppService;

import app.overlay.AssistiveSettings;

class IconClickListener implements AdapterView.OnItemClickListener {
    final MoreIconActivity iconActivity;

    IconClickListener(MoreIconActivity moreIconActivity) {
        iconActivity = moreIconActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Integer iconResId = iconActivity.iconResIds[position];

        AssistiveSettings settings = AssistiveSettings.getInstance(iconActivity.getApplicationContext());
        settings.setTouchDotIconSelected(iconResId);

        iconActivity.startService(new Intent(iconActivity, MainAppService.class).setAction("com.lornerex.assistivetouchpro.assistive_refreshicon_action"));
        iconActivity.finish();
    }
}
