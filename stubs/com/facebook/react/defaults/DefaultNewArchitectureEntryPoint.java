// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new architecture's renderer
// isn't loaded on this JVM, so Fabric is off (see README).
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
    public static final boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {}
}
