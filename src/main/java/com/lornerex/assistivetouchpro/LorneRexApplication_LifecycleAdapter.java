/*
 * Forwards process lifecycle events to LorneRexApplication. It calls onMoveToForeground on
 * ON_START and ignores every other event.
 */
package com.lornerex.assistivetouchpro;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LorneRexApplication_LifecycleAdapter implements GeneratedAdapter {
  final LorneRexApplication receiver;

  LorneRexApplication_LifecycleAdapter(LorneRexApplication receiver) {
    this.receiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLogger, MethodCallsLogger logger) {
    boolean hasMethodCalls = logger != null;
    // When the boolean flag is true, nothing is dispatched.
    if (hasLogger) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // Without a logger the call always runs; with one, it runs only if the logger approves it.
      if (!hasMethodCalls || logger.approveCall("onMoveToForeground", 1)) {
        receiver.onMoveToForeground();
      }
    }
  }
}
