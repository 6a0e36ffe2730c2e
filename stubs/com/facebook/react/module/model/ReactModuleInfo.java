// Stand-in for React Native's ReactModuleInfo: what a package tells of a module (see README).
package com.facebook.react.module.model;

public class ReactModuleInfo {
    private final String name;

    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
                           boolean needsEagerInit, boolean hasConstants, boolean isCxxModule,
                           boolean isTurboModule) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
