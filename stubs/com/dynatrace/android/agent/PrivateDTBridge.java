// Stand-in for the Dynatrace agent's PrivateDTBridge: the agent isn't served here (see README).
package com.dynatrace.android.agent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class PrivateDTBridge extends ReactContextBaseJavaModule {
    public PrivateDTBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PrivateDTBridge";
    }
}
