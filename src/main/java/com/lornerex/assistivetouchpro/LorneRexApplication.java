/*
 * Sets up the app process at startup: it registers fonts, loads configuration, checks root access
 * on pre-Lollipop devices, starts the ad SDKs and creates the app-open ad manager. Activity-start
 * callbacks record the latest started activity, and process-lifecycle callbacks use that activity
 * to show an app-open ad each time the app returns to the foreground. Other code can also ask it
 * to show an ad and then run a callback.
 */
package com.lornerex.assistivetouchpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

import app.ads.AdmobUtils;
import app.ads.AppOpenAdManager;

import app.overlay.AssistiveSettings;
import app.overlay.ConfigLoader;
import app.overlay.FontLoader;
import app.overlay.PermissionChecker;

public class LorneRexApplication extends Application implements ActivityLifecycleCallbacks, LifecycleObserver {

  private static final String logTag = "LorneRexApplication";
  /**
   * The last activity started while no ad was showing; it stays null until the first such start
   * and is the activity a foreground ad is shown over.
   */
  private Activity currentActivity;
  private AppOpenAdManager appOpenAdManager;

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override public void onActivityDestroyed(Activity activity) {}

  @Override public void onActivityPaused(Activity activity) {}

  @Override public void onActivityResumed(Activity activity) {}

  @Override public void onActivityStarted(Activity activity) {
    // Starts that happen while an ad is displayed leave the remembered activity unchanged.
    if (!appOpenAdManager.isShowingAd) currentActivity = activity;
  }

  @Override public void onActivityStopped(Activity activity) {}

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override public void onCreate() {
    super.onCreate();
    Log.d(logTag, "onCreate");
    // Activity callbacks are registered first, but appOpenAdManager is only assigned near the end
    // of this method, so onActivityStarted depends on no activity starting before onCreate
    // returns.
    registerActivityLifecycleCallbacks(this);
    FontLoader.loadFont(getApplicationContext(), "SERIF", "fonts/Roboto-Bold.ttf");
    FontLoader.loadFont(getApplicationContext(), "MONOSPACE", "fonts/Roboto-Medium.ttf");
    FontLoader.loadFont(getApplicationContext(), "SANS_SERIF", "fonts/Roboto-Regular.ttf");
    ConfigLoader.load(this);
    // On devices below Lollipop the root check result is stored in settings, and root permission
    // is requested only when root was found.
    if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
      boolean rooted = PermissionChecker.hasPermission(this);
      AssistiveSettings.getInstance(this).setRootEnabled(rooted);
      if (!rooted) {
        Log.e(logTag, this.getResources().getString(R.string.root_not_found));
      } else {
        PermissionChecker.requestPermission();
      }
    }
    if (VERSION.SDK_INT >= VERSION_CODES.P) {
      // Secondary processes need their own WebView data directory.
      String processName = getProcessName(this);
      // The main process has the package name as its process name; only that process initialises
      // the mobile ads SDK.
      if (!getPackageName().equals(processName)) {
        WebView.setDataDirectorySuffix(processName);
      } else {
        AdmobUtils.initMobileAds(LorneRexApplication.this);
      }
    } else {
      AdmobUtils.initMobileAds(LorneRexApplication.this);
    }
    AudienceNetworkAds.initialize(this);
    // From here on, onMoveToForeground runs on each process ON_START event, that is, whenever the
    // app comes to the foreground.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    appOpenAdManager = new AppOpenAdManager();
    if (VERSION.SDK_INT >= VERSION_CODES.N) {
      // The builder has no detections set, so the VM policy it installs checks nothing.
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
    }
  }

  /**
   * Finds the current process name by matching this process's pid against the running app
   * processes, and returns null if no entry matches.
   */
  public static String getProcessName(Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
      if (processInfo.pid == android.os.Process.myPid()) {
        return processInfo.processName;
      }
    }
    return null;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
    // No ad is shown when no activity has been remembered yet or when the remembered activity's
    // class name contains "Splash".
    if (currentActivity == null || currentActivity.getComponentName().getClassName().contains("Splash")) {
      return;
    }
    appOpenAdManager.showAdIfAvailable(currentActivity);
  }

  /**
   * This uses the caller's activity, not the remembered one.
   */
  public void showAdThenRun(Activity activity, Callback onComplete) {
    appOpenAdManager.showAdThenRun(activity, onComplete);
  }

  /**
   * An action passed to showAdThenRun.
   */
  public interface Callback {
    void onComplete();
  }
}
