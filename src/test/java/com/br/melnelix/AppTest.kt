package com.br.melnelix

import androidx.work.impl.WorkManagerImpl
import com.br.melnelix.widget.data.RadarWidgetDatabase
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/**
 * The JavaScript side's part in the tests: starts the app as the host does and calls native modules
 * off the main thread, as React Native does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun forgetProcessSingletons() {
        // Each test has a new application, so the radar database and WorkManager are built anew.
        val singletons = listOf(RadarWidgetDatabase::class.java to "INSTANCE", WorkManagerImpl::class.java to "sDefaultInstance")
        for ((owner, field) in singletons) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        WorkManagerImpl.setDelegate(null)
    }

    fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun MainActivity.module(name: String): NativeModule = reactActivityDelegate.getNativeModule(name)

    fun <T> offMain(block: () -> T): T {
        val executor = Executors.newSingleThreadExecutor()
        try {
            return executor.submit(block).get()
        } finally {
            executor.shutdown()
        }
    }
}

class JsPromise : Promise {
    var value: Any? = null
    var code: String? = null

    override fun resolve(value: Any?) {
        this.value = value
    }

    override fun reject(code: String, message: String?) {
        this.code = code
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) {
        this.code = code
    }
}
