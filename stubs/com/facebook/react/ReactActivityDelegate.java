// Stand-in for React Native's ReactActivityDelegate, the host part of the stand-in: it builds the
// ReactApplicationContext of the activity and creates the native modules of the application's
// packages, found by the name JavaScript uses. No JS engine or renderer runs (see README).
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.HashMap;
import java.util.Map;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private ReactApplicationContext reactContext;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public boolean isFabricEnabled() {
        return false;
    }

    void onCreate() {
        ReactNativeHost host = ((ReactApplication) activity.getApplication()).getReactNativeHost();
        reactContext = new ReactApplicationContext(activity.getApplicationContext());
        reactContext.setCurrentActivity(activity);
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    public ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }
}
