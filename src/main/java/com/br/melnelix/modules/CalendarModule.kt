/*
 * Lets JavaScript read the device's calendar events and open the system screen for adding one.
 * getEvents walks a content-resolver cursor into a bridge array. createEvent turns two date
 * strings into epoch milliseconds through getTimestamp and hands them to an insert intent.
 */
package com.br.melnelix.modules

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.CalendarContract

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.text.SimpleDateFormat

class CalendarModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  private val MODULE_NAME = "CalendarModuleAndroid"
  val DATE_PARSING_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
  /**
   * Parses text in DATE_PARSING_FORMAT, which has no zone part, in the device's default time zone
   * and returns epoch milliseconds; unparsable text throws, and createEvent turns that into a
   * rejection.
   */
  fun getTimestamp(dateAsString: String?): Long {
    val sdf = SimpleDateFormat(DATE_PARSING_FORMAT)

    return sdf.parse(dateAsString).getTime()
  }

  override fun getName(): String {
    return MODULE_NAME
  }

  @ReactMethod
  fun getEvents(promise: Promise) {
    val contentResolver: ContentResolver = this.reactApplicationContext.contentResolver

    // Querying the calendar events
    val cursor: Cursor? = contentResolver.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)

    if (cursor == null) {
      promise.reject("ERROR", "Failed to query calendar events.")
      return
    }
    val events = Arguments.createArray()

    while (cursor.moveToNext()) {
      // Get event details
      val eventName: String? = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE))
      val startTime: Long = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))

      // Convert the event details into a map
      val event = Arguments.createMap()
      event.putString("title", eventName)
      // Bridge maps have no long type, so the millisecond start time travels as a double.
      event.putDouble("startTime", startTime.toDouble())
      events.pushMap(event)
    }
    cursor.close()
    promise.resolve(events)

  }

  @ReactMethod
  fun createEvent(title: String?, startTime: String?, endTime: String?, description: String?, location: String?, promise: Promise) {
    try {
      val intent = Intent(Intent.ACTION_INSERT)
      intent.setType("vnd.android.cursor.item/event")
      intent.putExtra(CalendarContract.Events.TITLE, title)
      intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, getTimestamp(startTime))
      intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, getTimestamp(endTime))
      intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
      intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
      // Request code 11 identifies this launch; the promise resolves once the activity is started,
      // not when the user saves the event.
      reactApplicationContext.startActivityForResult(intent, 11, Bundle.EMPTY)
      promise.resolve(true)
    } catch (e: Exception) {
      promise.reject("ERROR", e.message)
    }
  }

}
