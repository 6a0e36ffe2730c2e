/*
 * Tests the calendar module against a provider registered under CalendarContract's authority and
 * against Robolectric's record of started activities. getEvents must turn each cursor row into a
 * title and a start time, and reject with ERROR when no cursor comes back. createEvent must start
 * the insert activity with request code 11 and local times, and reject a badly formatted date
 * without starting anything.
 */
package com.br.melnelix.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import com.br.melnelix.AppTest
import com.br.melnelix.JsPromise
import com.facebook.react.bridge.WritableArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId

class CalendarModuleTest : AppTest() {
    /** The device's calendar, as a provider under CalendarContract's authority. */
    class DeviceCalendar : ContentProvider() {
        /**
         * Nullable and mutable so a test can make query return null; each row holds a title and a
         * start in epoch milliseconds.
         */
        var events: MatrixCursor? = MatrixCursor(arrayOf(Events.TITLE, Events.DTSTART)).apply {
            addRow(arrayOf<Any>("Voo GRU-REC", 1773136800000L))
        }

        override fun onCreate() = true
        /**
         * Every query gets the same cursor, whatever its URI, projection or selection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = events
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun getEventsResolvesTheTitleAndStartOfEachEvent() {
        val calendarProvider = Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        val calendar = startApp().module("CalendarModuleAndroid") as CalendarModule
        val events = JsPromise()
        offMain { calendar.getEvents(events) }
        // The start is expected as a Double, the way numbers reach JavaScript, so the Long is
        // compared with .0 added.
        assertEquals(listOf(mapOf("title" to "Voo GRU-REC", "startTime" to 1773136800000.0)), events.value as WritableArray)

        calendarProvider.events = null
        val noCursor = JsPromise()
        offMain { calendar.getEvents(noCursor) }
        assertEquals("ERROR", noCursor.code)
    }

    @Test
    fun createEventStartsTheInsertEventActivityWithTheEventsTimes() {
        val app = startApp()
        val calendar = app.module("CalendarModuleAndroid") as CalendarModule
        val promise = JsPromise()
        offMain { calendar.createEvent("Voo GRU-REC", "2026-03-10T08:00:00", "2026-03-10T10:30:00", "Radar", "GRU", promise) }
        assertEquals(true, promise.value)
        val started = shadowOf(app).nextStartedActivityForResult
        assertEquals(11, started.requestCode)
        // The expected begin is built in the system zone, so the check holds in any time zone as
        // long as the module reads the text in that same zone.
        val begin = LocalDateTime.of(2026, 3, 10, 8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(begin, started.intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // 08:00 to 10:30 is 150 minutes, so the end is begin plus 150 × 60,000 ms.
        assertEquals(begin + 150 * 60_000, started.intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        assertEquals("Voo GRU-REC", started.intent.getStringExtra(Events.TITLE))
        assertEquals("GRU", started.intent.getStringExtra(Events.EVENT_LOCATION))

        val badDate = JsPromise()
        offMain { calendar.createEvent("Voo", "10/03/2026", "2026-03-10T10:30:00", "", "", badDate) }
        assertEquals("ERROR", badDate.code)
        // The earlier call's activity was already taken from the queue, so null shows the bad date
        // started nothing.
        assertNull(shadowOf(app).nextStartedActivityForResult)
    }
}
