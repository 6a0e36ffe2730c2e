// Stand-in for React Native's NativeModule: its runtime can't run on this JVM (see README).
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JavaScript finds the module by. */
    String getName();
}
