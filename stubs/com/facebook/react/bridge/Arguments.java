// Stand-in for React Native's Arguments: makes the arrays and maps handed to JavaScript (see README).
package com.facebook.react.bridge;

public final class Arguments {
    private Arguments() {}

    public static WritableArray createArray() {
        return new WritableArray();
    }

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
