/*
 * Checks that isAppInstalled resolves true for the app's own package and false for one that isn't
 * installed, with both calls made off the main thread.
 */
package com.br.melnelix.modules

import com.br.melnelix.AppTest
import com.br.melnelix.JsPromise
import org.junit.Assert.assertEquals
import org.junit.Test

class AppCheckerModuleTest : AppTest() {
    @Test
    fun isAppInstalledResolvesWhetherThePackageIsOnTheDevice() {
        val app = startApp()
        val checker = app.module("AppChecker") as AppCheckerModule
        val installed = JsPromise()
        val unknown = JsPromise()
        // Each offMain waits for the call to return before the values are read.
        offMain { checker.isAppInstalled(app.packageName, installed) }
        offMain { checker.isAppInstalled("com.example.not.installed", unknown) }
        assertEquals(true, installed.value)
        assertEquals(false, unknown.value)
    }
}
