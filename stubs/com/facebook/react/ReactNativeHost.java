// Stand-in for React Native's ReactNativeHost: holds the packages whose modules the host creates.
// The JS engine, bridge and renderer can't run on this JVM (see README).
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {}

    protected abstract List<ReactPackage> getPackages();
}
