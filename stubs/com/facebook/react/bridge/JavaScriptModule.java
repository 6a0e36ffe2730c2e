// Stand-in for React Native's JavaScriptModule marker: its runtime can't run on this JVM (see README).
package com.facebook.react.bridge;

public interface JavaScriptModule {}
