/*
 * Runnable that finishes the given ExitActivity when it runs.
 */
package com.lornerex.assistivetouchpro.activity;

class ExitActivityFinisher implements Runnable {

    final ExitActivity activity;

    ExitActivityFinisher(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
