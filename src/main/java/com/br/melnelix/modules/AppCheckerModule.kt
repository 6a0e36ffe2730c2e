/*
 * Lets JavaScript check whether a package is installed on the device, with the answer sent back
 * through a promise.
 */
package com.br.melnelix.modules

import android.content.pm.PackageManager

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppCheckerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "AppChecker"
  }

  @ReactMethod
  fun isAppInstalled(packageName: String, promise: Promise) {
    val packageManager = reactApplicationContext.packageManager
    // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching
    // resolve(true) means it is installed; an unknown name resolves false rather than rejecting.
    try {
      packageManager.getApplicationInfo(packageName, 0)
      promise.resolve(true)
    } catch (e: PackageManager.NameNotFoundException) {
      promise.resolve(false)
    }
  }
}
