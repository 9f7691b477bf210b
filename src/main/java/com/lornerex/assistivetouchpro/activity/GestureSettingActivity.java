/*
 * Lets the user assign an action to each of three touch gestures: one touch, double touch and long
 * press. onCreate gets the shared settings before setupViews, which shows the saved action titles
 * and wires up the three rows. Tapping a row opens PickUpGestureActivity with request code 1, 2 or
 * 3. onActivityResult turns the returned type and data into a ShortcutItem, shows its title on the
 * matching row and saves it through the matching setter.
 */
package com.lornerex.assistivetouchpro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.lornerex.assistivetouchpro.R;

import app.ads.NativeAdLoader;

import app.gesture.ShortcutItem;

import app.overlay.AssistiveSettings;

public class GestureSettingActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView gestureOneText;
    private TextView gestureTwoText;
    private TextView gestureThreeText;
    private AssistiveSettings settingsManager;

    private void setupViews() {
        NativeAdLoader.loadNativeAd(GestureSettingActivity.this, null, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Each row's background drawable is tinted with its own color, with SRC_ATOP keeping the
        // drawable's shape.
        findViewById(R.id.imgBackgroundGestureOne).getBackground().setColorFilter(getResources().getColor(R.color.colorSettingGestureOne), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.imgBackgroundGestureTwo).getBackground().setColorFilter(getResources().getColor(R.color.colorSettingGestureTwo), PorterDuff.Mode.SRC_ATOP);
        findViewById(R.id.imgBackgroundGestureThree).getBackground().setColorFilter(getResources().getColor(R.color.colorSettingGestureThree), PorterDuff.Mode.SRC_ATOP);

        RelativeLayout gestureTwoLayout = findViewById(R.id.btnSettingGestureTwo);
        RelativeLayout gestureOneLayout = findViewById(R.id.btnSettingGestureOne);
        RelativeLayout gestureThreeLayout = findViewById(R.id.btnSettingGestureThree);

        gestureOneText = findViewById(R.id.txtGestureOne);
        this.gestureTwoText = findViewById(R.id.txtGestureTwo);
        this.gestureThreeText = findViewById(R.id.txtGestureThree);

        // Labels come from the saved settings, so settingsManager must be set before this runs.
        gestureOneText.setText(settingsManager.getOneTouchAction().getTitle());
        gestureTwoText.setText(this.settingsManager.getDoubleTouchAction().getTitle());
        gestureThreeText.setText(this.settingsManager.getLongPressAction().getTitle());

        gestureTwoLayout.setOnClickListener(this);
        gestureOneLayout.setOnClickListener(this);
        gestureThreeLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave both the labels and the settings unchanged.
        if (resultCode == RESULT_OK) {
            int type = data.getIntExtra("type", 0);
            String actionData = data.getStringExtra("data");
            ShortcutItem item;
            // Type 0 means no action: a placeholder item with the no-action title and icon is
            // built instead of calling create.
            if (type != 0) {
                item = ShortcutItem.create(this.context, type, actionData);
            } else {
                item = new ShortcutItem(this.context, this.context.getString(R.string.noaction), R.drawable.ic_no_action, 0, null);
            }
            // The request code picks the gesture: 1 is one touch, 2 is double touch and 3 is long
            // press; the same type and data are both shown and stored.
            if (requestCode == 1) {
                gestureOneText.setText(item.getTitle());
                this.settingsManager.setOneTouchAction(type, actionData);
            } else if (requestCode == 2) {
                gestureTwoText.setText(item.getTitle());
                this.settingsManager.setDoubleTouchAction(type, actionData);
            } else if (requestCode == 3) {
                gestureThreeText.setText(item.getTitle());
                this.settingsManager.setLongPressAction(type, actionData);
            }
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        // Each row starts the same picker; only the request code differs, and it comes back in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.btnSettingGestureOne:
                startActivityForResult(new Intent(this.context, PickUpGestureActivity.class), 1);
                return;
            case R.id.btnSettingGestureTwo:
                startActivityForResult(new Intent(this.context, PickUpGestureActivity.class), 2);
                return;
            case R.id.btnSettingGestureThree:
                startActivityForResult(new Intent(this.context, PickUpGestureActivity.class), 3);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_activity_setting);
        context = this;

        // Must be assigned before setupViews, which reads it.
        settingsManager = AssistiveSettings.getInstance(context.getApplicationContext());

        setSupportActionBar(findViewById(R.id.settingToolbar));
        // Called after setSupportActionBar so it configures the toolbar just set, showing the up
        // arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupViews();
    }
}
