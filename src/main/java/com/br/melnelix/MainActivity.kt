/*
 * Hosts the React Native root component "Smiles". It shows the splash screen before the activity
 * is created, and uses the default delegate with Fabric set by the new-architecture flag.
 */
package com.br.melnelix

import android.os.Bundle

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "Smiles"

  override fun onCreate(savedInstanceState: Bundle?) {
    SplashScreen.show(this, true)
    // Passing null means no saved instance state is restored, so the React screens start fresh
    // after the activity is recreated.
    super.onCreate(null)
  }

  override fun createReactActivityDelegate(): ReactActivityDelegate = DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
}
