// Stand-in for the Dynatrace agent's DynatraceRNBridge: the agent isn't served here (see README).
package com.dynatrace.android.agent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Unlike the agent's bridge, it offers JavaScript no callable methods.
 */
public class DynatraceRNBridge extends ReactContextBaseJavaModule {
    private final PrivateDTBridge privateBridge;

    public DynatraceRNBridge(ReactApplicationContext reactContext, PrivateDTBridge privateBridge) {
        super(reactContext);
        this.privateBridge = privateBridge;
    }

    @Override
    public String getName() {
        return "DynatraceBridge";
    }

    public PrivateDTBridge getPrivateBridge() {
        return privateBridge;
    }
}
