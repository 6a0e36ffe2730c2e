/*
 * Checks that the Dynatrace bridge module holds the same private bridge the host registered, and
 * that the package resolves modules by name, giving null for a name it doesn't know.
 */
package com.dynatrace.android.agent

import com.br.melnelix.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class DynatraceReactPackageTest : AppTest() {
    @Test
    fun bridgeSharesItsPrivateBridgeAndIsFoundByItsName() {
        val delegate = startApp().reactActivityDelegate
        val bridge = delegate.getNativeModule("DynatraceBridge") as DynatraceRNBridge
        // assertSame needs the very same instance, not merely an equal one.
        assertSame(delegate.getNativeModule("PrivateDTBridge"), bridge.privateBridge)

        val reactPackage = DynatraceReactPackage()
        assertEquals("DynatraceBridge", reactPackage.reactModuleInfoProvider.reactModuleInfos["DynatraceBridge"]!!.name())
        assertTrue(reactPackage.getModule("DynatraceBridge", delegate.reactApplicationContext) is DynatraceRNBridge)
        assertNull(reactPackage.getModule("OtherModule", delegate.reactApplicationContext))
    }
}
