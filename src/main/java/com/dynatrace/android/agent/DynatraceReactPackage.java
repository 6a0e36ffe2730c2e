/*
 * Registers the Dynatrace native modules with React Native and contributes no view managers. Eager
 * loading uses createNativeModules, which builds one PrivateDTBridge and hands that same instance
 * to DynatraceRNBridge while also registering it. Lazy lookup uses getReactModuleInfoProvider and
 * getModule, which know only the name "DynatraceBridge".
 */
package com.dynatrace.android.agent;

import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynatraceReactPackage extends TurboReactPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The same instance is shared, so calls through DynatraceRNBridge reach the
        // PrivateDTBridge module that JavaScript sees.
        PrivateDTBridge dtBridge = new PrivateDTBridge(reactContext);
        return Arrays.<NativeModule>asList(
          new DynatraceRNBridge(reactContext, dtBridge),
          dtBridge
        );
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
        // The key and name must match the string checked in getModule, or lazy lookup of the
        // bridge fails.
        moduleInfos.put(
            "DynatraceBridge",
            new ReactModuleInfo(
                "DynatraceBridge",
                "DynatraceBridge",
                false,
                false,
                true,
                false,
                false));
        return new ReactModuleInfoProvider() {
            @Override
            public Map<String, ReactModuleInfo> getReactModuleInfos() {
                return moduleInfos;
            }
        };
    }

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactContext) {
        if (name.equals("DynatraceBridge")) {
            // This PrivateDTBridge is held only by the returned bridge and is never registered as
            // a module by this path.
            PrivateDTBridge dtBridge = new PrivateDTBridge(reactContext);
            return new DynatraceRNBridge(reactContext, dtBridge);
        }
        // Any other name, PrivateDTBridge's included, gets no module.
        return null;
    }
}
