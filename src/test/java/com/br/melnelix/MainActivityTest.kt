/*
 * Checks that starting MainActivity shows a splash dialog painted in the primary colour and
 * registers each native module under the name JavaScript looks it up by.
 */
package com.br.melnelix

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.br.melnelix.modules.AppCheckerModule
import com.br.melnelix.modules.CalendarModule
import com.br.melnelix.modules.CardEncryptedModule
import com.br.melnelix.modules.RNSharedWidgetModule
import com.dynatrace.android.agent.DynatraceRNBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {
    @Test
    fun startShowsTheSplashAndRegistersTheModulesByTheirJavaScriptNames() {
        val delegate = startApp().reactActivityDelegate

        val splash = ShadowDialog.getLatestDialog()
        assertTrue(splash.isShowing)
        // The launch screen is the first child of the dialog's content frame; its background must
        // be a ColorDrawable or the cast fails.
        val launchScreen = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertEquals(splash.context.getColor(R.color.primary), (launchScreen.background as ColorDrawable).color)

        assertEquals("Smiles", delegate.mainComponentName)
        assertFalse(delegate.isFabricEnabled)
        // Lookups go by each module's getName(), not its class, so a module under another name
        // would come back null and fail the is-check.
        assertTrue(delegate.getNativeModule("AppChecker") is AppCheckerModule)
        assertTrue(delegate.getNativeModule("CalendarModuleAndroid") is CalendarModule)
        assertTrue(delegate.getNativeModule("CardEncryptedModuleAndroid") is CardEncryptedModule)
        assertTrue(delegate.getNativeModule("RNSharedWidgetModule") is RNSharedWidgetModule)
        assertTrue(delegate.getNativeModule("DynatraceBridge") is DynatraceRNBridge)
    }
}
