// Stand-in for React Native's ReactModuleInfoProvider: its runtime can't run on this JVM (see README).
package com.facebook.react.module.model;

import java.util.Map;

public interface ReactModuleInfoProvider {
    Map<String, ReactModuleInfo> getReactModuleInfos();
}
