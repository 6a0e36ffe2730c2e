/*
 * Runs the app once under Robolectric and prints what JavaScript and the home screen would see:
 * whether the splash shows, which class each module name resolves to, an AppChecker answer and the
 * radar widget's rows. Module calls go through one background executor, as React Native calls them
 * off the main thread. The widget is placed before updateWidget, and the main looper is idled
 * before the row factory reads its data.
 */
package com.br.melnelix

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.br.melnelix.modules.AppCheckerModule
import com.br.melnelix.modules.RNSharedWidgetModule
import com.br.melnelix.widget.SmilesRadarWidgetProvider
import com.br.melnelix.widget.service.WidgetService
import com.facebook.react.bridge.Promise
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import radarstub.RadarServer
import java.util.concurrent.Executors

/**
 * The README's run: Robolectric hosts the app as the device does, and this plays the JavaScript side
 * and the home screen. Without the system property radar.baseUrl it starts the radar stand-in itself.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun run() {
        // A radar URL already given as a system property wins; otherwise a local RadarServer
        // serves RadarServer.DATA on port 0, which lets the system pick a free port, and the real
        // port read from address.port goes into the property.
        if (System.getProperty("radar.baseUrl") == null) {
            System.setProperty("radar.baseUrl", "http://127.0.0.1:${RadarServer.start(0, RadarServer.DATA).address.port}/")
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.reactActivityDelegate
        println("Started ${host.mainComponentName} (fabric ${host.isFabricEnabled}), splash showing: ${ShadowDialog.getLatestDialog().isShowing}")
        // A name the delegate doesn't know prints null rather than failing, because of the safe
        // calls.
        val names = listOf("AppChecker", "CalendarModuleAndroid", "CardEncryptedModuleAndroid", "RNSharedWidgetModule", "DynatraceBridge", "SplashScreen")
        names.forEach { println("NativeModules.$it: ${host.getNativeModule(it)?.javaClass?.name}") }

        // React Native calls native modules off the main thread.
        val js = Executors.newSingleThreadExecutor()
        val checker = host.getNativeModule("AppChecker") as AppCheckerModule
        // get() waits for the call to return on the executor thread before the run moves on.
        js.submit { checker.isAppInstalled(activity.packageName, printed("AppChecker.isAppInstalled(${activity.packageName})")) }.get()

        // The home screen places the radar widget, then JavaScript hands over the user's hash.
        val widgetId = shadowOf(AppWidgetManager.getInstance(activity))
            .createWidget(SmilesRadarWidgetProvider::class.java, R.layout.appwidget_radar_smiles_is_empty)
        val widget = host.getNativeModule("RNSharedWidgetModule") as RNSharedWidgetModule
        // The environment and hash are passed as JavaScript would; the hash decides which answer
        // the radar server gives.
        js.submit { widget.updateWidget("prd", "two-radars") }.get()
        js.shutdown()
        shadowOf(Looper.getMainLooper()).idle()

        val rows = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(Intent())
        rows.onCreate()
        println("Radar widget $widgetId shows ${rows.count} rows:")
        for (position in 0 until rows.count) {
            val row = rows.getViewAt(position).apply(activity, FrameLayout(activity))
            // A hidden field prints as empty, so each row shows only the text the user would see.
            fun text(id: Int) = row.findViewById<TextView>(id)!!.let { if (it.visibility == View.VISIBLE) it.text else "" }
            println("  ${text(R.id.titleDepartureRadarWidget)} -> ${text(R.id.titleArrivalRadarWidget)}  " +
                "${text(R.id.milesItemRadarWidget)} miles  ${text(R.id.depatureDateRadarWidget)} ${text(R.id.arrivalDateRadarWidget)}")
        }
    }

    /**
     * A Promise that only prints its outcome; the three-argument reject drops the throwable and
     * prints like the two-argument one.
     */
    private fun printed(call: String) = object : Promise {
        override fun resolve(value: Any?) = println("$call resolved $value")

        override fun reject(code: String, message: String?) = println("$call rejected $code: $message")

        override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
    }
}
