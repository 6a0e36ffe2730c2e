// Stand-in for React Native's ViewManager: no renderer runs on this JVM, so none is created (see README).
package com.facebook.react.uimanager;

public abstract class ViewManager<T, C> {}
