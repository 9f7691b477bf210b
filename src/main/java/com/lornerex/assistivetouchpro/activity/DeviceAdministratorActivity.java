/*
 * Locks the screen through the device policy service, first asking the user to activate this app's
 * device admin receiver if it is not yet active. onCreate either locks at once or starts the
 * activation screen. onActivityResult checks again and locks only if activation succeeded. Both
 * paths finish the activity.
 */
package com.lornerex.assistivetouchpro.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lornerex.assistivetouchpro.R;
import com.lornerex.assistivetouchpro.receiver.MyDeviceAdminReceiver;

public class DeviceAdministratorActivity extends Activity {
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Request and result codes are ignored; the admin state alone decides.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
            finish();
            // The return stops the activation request from being launched after finishing.
            return;
        }
        Intent i = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        i.putExtra("android.app.extra.DEVICE_ADMIN", adminComponent);
        i.putExtra("android.app.extra.ADD_EXPLANATION", getResources().getString(R.string.admin_tip));
        startActivityForResult(i, 100);
    }
}
