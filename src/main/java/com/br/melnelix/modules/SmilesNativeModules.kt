/*
 * Registers the app's four native modules with React Native so JavaScript can reach them by their
 * getName values; no view managers are supplied.
 */
package com.br.melnelix.modules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import java.util.ArrayList

class SmilesNativeModules : ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    return emptyList()
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // Each call creates new module instances, and all of them share the given context.
    val modules: MutableList<NativeModule> = ArrayList()
    modules.add(CardEncryptedModule(reactContext))
    modules.add(CalendarModule(reactContext))
    modules.add(RNSharedWidgetModule(reactContext))
    modules.add(AppCheckerModule(reactContext))
    return modules
  }
}
