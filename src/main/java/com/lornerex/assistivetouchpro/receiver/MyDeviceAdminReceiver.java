package com.lornerex.assistivetouchpro.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin with the force-lock policy, so the lock action can call lockNow.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
}
