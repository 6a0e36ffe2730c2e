// Stand-in for React Native's ReactApplicationContext: the application context with the activity
// JavaScript currently runs in (see README).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        currentActivity.startActivityForResult(intent, requestCode, options);
    }
}
