/*
 * Gives the React host the three packages whose native modules the activity registers by name, and
 * gives WorkManager its configuration when it first starts.
 */
package com.br.melnelix

import android.app.Application
import androidx.work.Configuration

import com.br.melnelix.modules.SmilesNativeModules
import com.dynatrace.android.agent.DynatraceReactPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

import org.devio.rn.splashscreen.SplashScreenReactPackage

class MainApplication : Application(), ReactApplication, Configuration.Provider {
  private val host: ReactNativeHost = object : ReactNativeHost(this) {
    // The delegate puts modules into a name map in this order, so if two packages used the same
    // module name the later package's module would replace the earlier one.
    override fun getPackages(): List<ReactPackage> =
      listOf(SmilesNativeModules(), DynatraceReactPackage(), SplashScreenReactPackage())
  }

  override fun getReactNativeHost(): ReactNativeHost = host

  /**
   * WorkManager starts on first use with this configuration, so the radar sync can be scheduled.
   */
  override val workManagerConfiguration: Configuration
    get() = Configuration.Builder().build()
}
