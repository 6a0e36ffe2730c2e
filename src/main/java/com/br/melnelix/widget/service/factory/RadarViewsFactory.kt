/*
 * Feeds an Android collection widget with radar rows read from the local radar widget database.
 * onCreate and onDataSetChanged both reload the shared items list, and getCount and getViewAt then
 * read that list by position. getViewAt builds one row layout per item. It picks between two date
 * containers by list size, hides the return date when there is none, and attaches a fill-in intent
 * for clicks. Dates and miles go through local formatters that return an empty string for missing
 * input.
 */
package com.br.melnelix.widget.service.factory

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.br.melnelix.R
import com.br.melnelix.widget.data.RadarWidgetDatabase
import com.br.melnelix.widget.data.RadarWidgetRepository
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.utils.formatMiles
import com.br.melnelix.widget.utils.toDate
import com.br.melnelix.widget.utils.toRadar
import com.br.melnelix.widget.utils.toString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class RadarViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Replaced wholesale on each reload. Every count and row lookup reads it, so it must stay in
     * step with what getCount reported.
     */
    internal var items: ArrayList<RadarWidgetModel> = arrayListOf()

    override fun onCreate() {
        getRadarList()
    }

    /**
     * Blocks the calling thread until the repository's list has been read on the IO dispatcher.
     */
    private fun getRadarList() {
        val database = RadarWidgetDatabase.getInstance(context).radarWidgetDao()
        runBlocking(Dispatchers.IO) {
            val repository = RadarWidgetRepository(database)
            val radarList = repository.readAllData
            items = radarList as ArrayList<RadarWidgetModel>
        }
    }

    /**
     * Clears the old rows first, then reloads, so the list is rebuilt from the database rather
     * than merged.
     */
    override fun onDataSetChanged() {
        items.clear()
        getRadarList()
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Position comes from the widget host and must be below getCount.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.appwidget_item_radar_non_empty)
        val radar = items[position]

        // With exactly three items the three-item date container is shown and the top padding is
        // 16. Any other count, including one, two or four, shows the other container with padding
        // 72.
        if (items.size == 3) {
            rv.setViewVisibility(R.id.containerDatesThreeItems, View.VISIBLE)
            rv.setViewVisibility(R.id.containerDatesNotThreeItems, View.GONE)
            rv.setViewPadding(R.id.containerRadar,0, 16, 0, 0)
        } else {
            rv.setViewVisibility(R.id.containerDatesNotThreeItems, View.VISIBLE)
            rv.setViewVisibility(R.id.containerDatesThreeItems, View.GONE)
            rv.setViewPadding(R.id.containerRadar,0, 72, 0, 0)
        }

        rv.setTextViewText(R.id.titleDepartureRadarWidget, radar.originAirportCode)
        rv.setTextViewText(R.id.titleArrivalRadarWidget, radar.destinationAirportCode)
        rv.setTextViewText(R.id.milesItemRadarWidget, formatStringMiles(radar.priceDefault))
        rv.setTextViewText(R.id.depatureDateRadarWidget, formatStringDate(radar.departureDate))
        rv.setTextViewText(R.id.depatureDateRadarWidgetThreeItems, formatStringDate(radar.departureDate))

        // Null or empty returnDate hides both return-date views and their separators in both
        // containers.
        if (!radar.returnDate.isNullOrEmpty()) {
            rv.setViewVisibility(R.id.arrivalDateRadarWidget, View.VISIBLE)
            rv.setViewVisibility(R.id.arrivalDateRadarWidgetThreeItems, View.VISIBLE)
            rv.setViewVisibility(R.id.contactArrivalDate, View.VISIBLE)
            rv.setViewVisibility(R.id.contactArrivalDateThreeItems, View.VISIBLE)
            rv.setTextViewText(R.id.arrivalDateRadarWidget, formatStringDate(radar.returnDate))
            rv.setTextViewText(R.id.arrivalDateRadarWidgetThreeItems, formatStringDate(radar.returnDate))
        } else {
            rv.setViewVisibility(R.id.arrivalDateRadarWidget, View.GONE)
            rv.setViewVisibility(R.id.arrivalDateRadarWidgetThreeItems, View.GONE)
            rv.setViewVisibility(R.id.contactArrivalDate, View.GONE)
            rv.setViewVisibility(R.id.contactArrivalDateThreeItems, View.GONE)
        }

        // Fills in the item's click intent for this row.
        rv.setOnClickFillInIntent(R.id.containerRadar, getItemIntent())

        return rv
    }

    /**
     * Parses the stored timestamp with FORMAT_DATE and re-renders it as day plus abbreviated
     * month, uppercased. Null, empty or unparseable input, or any exception, yields an empty
     * string.
     */
    private fun formatStringDate(value: String?): String {
        return try {
            if (!value.isNullOrEmpty()) toString(toDate(value, FORMAT_DATE), "dd MMM").uppercase()
            else ""
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Null, empty or whitespace-only input yields an empty string. Otherwise the text is read as a
     * Long before formatting.
     */
    private fun formatStringMiles(value: String?): String {
        return if (!value.isNullOrBlank()) formatMiles(value.toLong()) else ""
    }

    private fun getItemIntent(): Intent = toRadar()
    /**
     * Returning null lets the widget host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are the positions themselves and hasStableIds is false, so the host does not treat an id
     * as the same row across reloads.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false

    companion object {
        /**
         * Quoted T and Z are matched as literal characters, not as pattern letters.
         */
        private const val FORMAT_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    }
}
