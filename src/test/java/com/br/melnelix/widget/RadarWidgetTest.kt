/*
 * Drives the radar widget as the home screen and JavaScript do: each test places a widget, then
 * hands hashes to updateWidget, and one local radar server started for the whole class answers
 * each hash from RadarServer.DATA. The tests check the stored radars, the failure flag in shared
 * preferences, how the widget and its rows are drawn, and the WorkManager sync that placing the
 * widget queues. Every updateWidget idles the main looper so the widget is redrawn before it is
 * inspected.
 */
package com.br.melnelix.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import com.br.melnelix.AppTest
import com.br.melnelix.MainActivity
import com.br.melnelix.R
import com.br.melnelix.modules.RNSharedWidgetModule
import com.br.melnelix.widget.data.RadarWidgetDatabase
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.handler.SmilesRadarWidgetHandler
import com.br.melnelix.widget.service.WidgetService
import com.br.melnelix.widget.sync.RadarWidgetSyncronizer
import com.br.melnelix.widget.sync.SyncRadarWorker
import com.br.melnelix.widget.utils.toRadar
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppWidgetManager
import radarstub.RadarServer

class RadarWidgetTest : AppTest() {
    companion object {
        private lateinit var server: HttpServer

        @BeforeClass @JvmStatic
        fun startRadarService() {
            // Port 0 lets the system pick a free port; the property carries the real one to the
            // app.
            server = RadarServer.start(0, RadarServer.DATA)
            System.setProperty("radar.baseUrl", "http://127.0.0.1:${server.address.port}/")
        }

        @AfterClass @JvmStatic
        fun stopRadarService() {
            server.stop(0)
            // Clearing the property keeps later test classes from reaching a stopped server.
            System.clearProperty("radar.baseUrl")
        }
    }

    private lateinit var app: MainActivity
    private lateinit var widgets: ShadowAppWidgetManager
    private var widgetId = 0

    @Before
    fun placeWidget() {
        app = startApp()
        widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgetId = widgets.createWidget(SmilesRadarWidgetProvider::class.java, R.layout.appwidget_radar_smiles_is_empty)
    }

    /**
     * The "prd" environment is used throughout; only the hash changes which answer the server
     * returns.
     */
    private fun updateWidget(hash: String) {
        val module = app.module("RNSharedWidgetModule") as RNSharedWidgetModule
        offMain { module.updateWidget("prd", hash) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Origin airport codes give a short, comparable summary of the stored radars, read through
     * offMain.
     */
    private fun storedRadars() = offMain { SmilesRadarWidgetHandler(app).getAllRadarWidgetModel().map { it.originAirportCode } }

    private fun failureFlag() =
        app.getSharedPreferences(SharedPrefsConstants.RADAR_SERVICE, Context.MODE_PRIVATE)
            .getBoolean(SharedPrefsConstants.RADAR_SERVICE_FAILURE, false)

    /**
     * getViewFor returns the widget as last drawn, so each check sees what the latest updateWidget
     * drew.
     */
    private fun widgetView(id: Int): View = widgets.getViewFor(widgetId).findViewById<View>(id)!!

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.visibility(id: Int) = findViewById<View>(id)!!.visibility

    @Test
    fun updateWidgetReplacesTheStoredRadarsWithTheRadarServiceAnswer() {
        updateWidget("two-radars")
        // A second update replaces rather than adds: two radars then one leave only GRU.
        updateWidget("one-radar")
        assertEquals(listOf("GRU"), storedRadars())
        val workers = offMain { SmilesRadarWidgetHandler(app).getAllRadarWidgetWorkerModel() }
        // Only the latest hash and environment are kept for the background sync.
        assertEquals(listOf("one-radar/prd"), workers.map { "${it.hash}/${it.environment}" })
        assertEquals(false, failureFlag())

        updateWidget("unknown-hash")
        assertEquals(emptyList<String>(), storedRadars())
        assertEquals(true, failureFlag())

        // Without a hash the failed fetch isn't flagged: the widget shows its plain empty state.
        updateWidget("")
        assertEquals(emptyList<String>(), storedRadars())
        assertEquals(false, failureFlag())
    }

    @Test
    fun widgetDrawsTheListWithTheCreatePromptForOneRadarOrTheEmptyState() {
        updateWidget("one-radar")
        // With one radar the create prompt shows under the list; with two it is hidden.
        assertEquals(View.VISIBLE, widgetView(R.id.createButtonNotEmpty).visibility)
        updateWidget("two-radars")
        assertEquals(View.GONE, widgetView(R.id.createButtonNotEmpty).visibility)
        assertEquals(View.GONE, widgetView(R.id.textCreateRadarNotEmpty).visibility)

        updateWidget("unknown-hash")
        val image = widgetView(R.id.imageViewIsEmpty) as ImageView
        // createdFromResId tells which drawable the image was set from, here the error picture of
        // the empty state.
        assertEquals(R.drawable.image_case_is_empty_error, shadowOf(image.drawable).createdFromResId)
        val view = widgets.getViewFor(widgetId)
        assertEquals(app.getString(R.string.description_widget_radar_is_empty_error), view.text(R.id.descriptionRadarSmilesWidget))
        assertEquals(app.getString(R.string.title_button_widget_radar_error), view.text(R.id.textButtonIsEmpty))
    }

    @Test
    fun widgetRowsShowEachRadarAndOpenTheAppOnItsRadarScreen() {
        updateWidget("three-radars")
        val factory = Robolectric.setupService(WidgetService::class.java).onGetViewFactory(Intent())
        factory.onCreate()
        assertEquals(3, factory.count)
        fun row(position: Int) = factory.getViewAt(position).apply(app, FrameLayout(app))

        val withReturn = row(0)
        assertEquals("BSB", withReturn.text(R.id.titleDepartureRadarWidget))
        assertEquals("POA", withReturn.text(R.id.titleArrivalRadarWidget))
        // Relies on a default locale that groups thousands with a comma.
        assertEquals("22,000", withReturn.text(R.id.milesItemRadarWidget))
        // Dates show as day and upper-case month; with three rows a round trip fills the
        // three-item date fields and hides the other date container.
        assertEquals("01 JUN", withReturn.text(R.id.depatureDateRadarWidgetThreeItems))
        assertEquals("08 JUN", withReturn.text(R.id.arrivalDateRadarWidgetThreeItems))
        assertEquals(View.GONE, withReturn.visibility(R.id.containerDatesNotThreeItems))
        val oneWay = row(2)
        // Row 2 has no return date, so its arrival date and the view beside it are hidden.
        assertEquals(View.GONE, oneWay.visibility(R.id.arrivalDateRadarWidgetThreeItems))
        assertEquals(View.GONE, oneWay.visibility(R.id.contactArrivalDateThreeItems))

        updateWidget("two-radars")
        // The factory is told the data changed, as the widget host would be, before it reports two
        // rows.
        factory.onDataSetChanged()
        assertEquals(2, factory.count)
        assertEquals(View.VISIBLE, row(1).visibility(R.id.containerDatesNotThreeItems))
        assertEquals("15 MAY", row(1).text(R.id.depatureDateRadarWidget))

        // resolveActivity shows the deep link from toRadar lands on MainActivity in this app's
        // manifest.
        val opened = app.packageManager.resolveActivity(toRadar(), 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, opened.name)
    }

    @Test
    fun placingTheWidgetSchedulesOneSyncThatFetchesTheRadarsAgain() {
        val workManager = WorkManager.getInstance(app)
        // single() requires exactly one sync to have been queued when placeWidget put the widget
        // down.
        val placed = workManager.getWorkInfosByTag("RADAR_SYNC_WORK_TAG").get().single()
        offMain { RadarWidgetSyncronizer.start(intArrayOf(widgetId), app) }
        val work = workManager.getWorkInfosByTag("RADAR_SYNC_WORK_TAG").get()
        // Starting the sync again cancels the queued one and queues a fresh request instead of
        // keeping both.
        assertEquals(WorkInfo.State.CANCELLED, work.single { it.id == placed.id }.state)
        val enqueued = work.single { it.id != placed.id }
        assertEquals(WorkInfo.State.ENQUEUED, enqueued.state)
        assertEquals(NetworkType.CONNECTED, enqueued.constraints.requiredNetworkType)
        assertTrue(enqueued.constraints.requiresBatteryNotLow())
        // WorkInfo exposes no input data, so the spec is read from WorkManager's own database.
        val spec = offMain { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(enqueued.id.toString())!! }
        assertArrayEquals(intArrayOf(widgetId), spec.input.getIntArray(SyncRadarWorker.RADAR_WIDGET_ID))

        updateWidget("one-radar")
        // An OLD row is added after the update so a successful worker is seen to replace the
        // stored rows, not add to them.
        offMain { RadarWidgetDatabase.getInstance(app).radarWidgetDao().addRadarItemWidgetModel(RadarWidgetModel(0, "OLD", "OLD", null, null, null)) }
        // The worker gets no input data, yet the stored radars end as GRU, the one-radar answer,
        // so the fetch uses what updateWidget stored.
        val worker = TestListenableWorkerBuilder.from(app, SyncRadarWorker::class.java).build()
        assertEquals(ListenableWorker.Result.success(), offMain { worker.doWork() })
        assertEquals(listOf("GRU"), storedRadars())
    }
}
