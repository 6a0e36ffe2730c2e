/*
 * Renders the home-screen widget that shows stored radar entries, choosing a list layout or an
 * empty-state layout for each widget id. Each refresh reads all rows through RadarWidgetRepository
 * on the IO dispatcher while blocking the calling thread, then pushes RemoteViews to
 * AppWidgetManager. The list layout gets its rows from WidgetService and shares one activity
 * PendingIntent template for item taps. The empty layout shows either a normal or an error
 * message, depending on a boolean read from shared preferences. Refreshes come from system update
 * broadcasts and from broadcasts that carry RADAR_WIDGET_UPDATE with ids in RADAR_WIDGET_IDS,
 * while enabling the first instance starts RadarWidgetSyncronizer with every current id.
 */
package com.br.melnelix.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.br.melnelix.R
import com.br.melnelix.widget.SharedPrefsConstants.RADAR_SERVICE
import com.br.melnelix.widget.SharedPrefsConstants.RADAR_SERVICE_FAILURE
import com.br.melnelix.widget.data.RadarWidgetDatabase
import com.br.melnelix.widget.data.RadarWidgetRepository
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.service.WidgetService
import com.br.melnelix.widget.sync.RadarWidgetSyncronizer
import com.br.melnelix.widget.utils.toRadar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SmilesRadarWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Refreshes the ids supplied by the framework before passing them on to the base
        // implementation.
        updateAppWidget(context, appWidgetManager, appWidgetIds)
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetComponentName =
            ComponentName(context, SmilesRadarWidgetProvider::class.java)
        // Collects every placed instance of this provider, not only the newly added one, so the
        // synchronizer receives all ids.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(appWidgetComponentName)
        RadarWidgetSyncronizer.start(appWidgetIds, context)
        super.onEnabled(context)
    }

    companion object {
        /**
         * Intent extra keys: an int array of widget ids to refresh, and a boolean that forces that
         * refresh whatever the action is.
         */
        const val RADAR_WIDGET_IDS = "RADAR_WIDGET_IDS"
        const val RADAR_WIDGET_UPDATE = "RADAR_WIDGET_UPDATE"

        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            ids: IntArray
        ) {
            // An empty ids array leaves every widget untouched. The data is read again for each
            // id, so each widget shows the table as it was at its own turn.
            for (id in ids) {
                val widgetList = radarListData(context)
                if (widgetList.isNotEmpty()) {
                    appWidgetManager.updateAppWidget(
                        id,
                        listView(context, id, widgetList)
                    )
                    // Makes the host ask WidgetService's factory for fresh rows, since
                    // updateAppWidget alone does not reload the contents of a collection view.
                    appWidgetManager.notifyAppWidgetViewDataChanged(
                        id,
                        R.id.listItemRadarWidget
                    )
                } else {
                    appWidgetManager.updateAppWidget(id, emptyView(context))
                    appWidgetManager.notifyAppWidgetViewDataChanged(
                        id,
                        R.id.createButton
                    )
                }
            }
        }

        private fun radarListData(context: Context): ArrayList<RadarWidgetModel> =
            RadarWidgetDatabase
                .getInstance(context)
                .radarWidgetDao()
                .run {
                    // runBlocking waits for the read to finish, so the caller's thread stays
                    // occupied until the rows are loaded.
                    runBlocking(Dispatchers.IO) {
                        RadarWidgetRepository(this@run)
                            .readAllData as ArrayList<RadarWidgetModel>
                    }
                }

        private fun listView(
            context: Context,
            appWidgetId: Int,
            widgetList: ArrayList<RadarWidgetModel>
        ): RemoteViews {

            val views = RemoteViews(context.packageName, R.layout.appwidget_radar_smiles_non_empty)

            // The create-radar prompt appears only when exactly one entry exists. With 2 entries
            // the divider, text and button are hidden; with 1 they are shown and the button is
            // wired to the same activity PendingIntent as the empty layout.
            if (widgetList.size > 1) {
                views.setViewVisibility(R.id.dividerWidget, View.GONE)
                views.setViewVisibility(R.id.textCreateRadarNotEmpty, View.GONE)
                views.setViewVisibility(R.id.createButtonNotEmpty, View.GONE)
            } else {
                views.setViewVisibility(R.id.dividerWidget, View.VISIBLE)
                views.setViewVisibility(R.id.textCreateRadarNotEmpty, View.VISIBLE)
                views.setViewVisibility(R.id.createButtonNotEmpty, View.VISIBLE)
                views.setOnClickPendingIntent(R.id.createButtonNotEmpty, createRadarIntent(context))
            }

            // The widget id extra lets WidgetService tell which widget instance it is serving rows
            // for.
            Intent(context, WidgetService::class.java)
                .apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                }
                .also { intent ->
                    views.setRemoteAdapter(R.id.listItemRadarWidget, intent)
                }

            // Clicks on list rows use this template, and the fill-in intents that the adapter sets
            // on each row are merged into it.
            views.setPendingIntentTemplate(R.id.listItemRadarWidget, createItemIntent(context, appWidgetId))

            return views
        }

        private fun emptyView(context: Context): RemoteViews {


            val views = RemoteViews(context.packageName, R.layout.appwidget_radar_smiles_is_empty)

            // A missing flag reads as false, so the normal empty message is shown until something
            // stores true.
            if (getServiceIsFailure(context)) {
                views.setImageViewResource(R.id.imageViewIsEmpty, R.drawable.image_case_is_empty_error)
                views.setTextViewText(R.id.descriptionRadarSmilesWidget, context.getString(R.string.description_widget_radar_is_empty_error))
                views.setTextViewText(R.id.textButtonIsEmpty, context.getString(R.string.title_button_widget_radar_error))
            } else {
                views.setImageViewResource(R.id.imageViewIsEmpty, R.drawable.image_case_empty)
                views.setTextViewText(R.id.descriptionRadarSmilesWidget, context.getString(R.string.description_widget_radar_is_empty))
                views.setTextViewText(R.id.textButtonIsEmpty, context.getString(R.string.title_button_widget_radar))
            }

            views.setOnClickPendingIntent(R.id.createButton, createRadarIntent(context))

            return views
        }

        private fun createItemIntent(context: Context, appWidgetId: Int): PendingIntent =
            getIntentActivity(context, appWidgetId)

        private fun getIntentActivity(context: Context, appWidgetId: Int) : PendingIntent {
            // The request code keeps PendingIntents distinct per widget id, because equal intents
            // would otherwise share one PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of
            // an existing one, and FLAG_IMMUTABLE stops senders from changing it.
            return PendingIntent.getActivity(
                context,
                appWidgetId,
                toRadar(),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        /**
         * Request code 0 is shared by every create button, so they all map to one PendingIntent
         * whenever toRadar() yields equal intents.
         */
        private fun createRadarIntent(context: Context): PendingIntent =
            getIntentActivity(context, 0)

        private fun getServiceIsFailure(context: Context) =
            context.getSharedPreferences(RADAR_SERVICE, Context.MODE_PRIVATE)
                    .getBoolean(RADAR_SERVICE_FAILURE, false)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Missing or null extras fall back to an empty array, which makes the refresh a no-op.
        val appWidgetIds = if (intent.hasExtra(RADAR_WIDGET_IDS)) intent.getIntArrayExtra(RADAR_WIDGET_IDS) ?: intArrayOf() else intArrayOf()
        val isWidgetUpdateAction = if (intent.hasExtra(RADAR_WIDGET_UPDATE)) intent.getBooleanExtra(RADAR_WIDGET_UPDATE, false) else false
        if (isWidgetUpdateAction) {
            updateAppWidget(context, appWidgetManager, appWidgetIds)
        } else {
            // For the system update action the ids still come from RADAR_WIDGET_IDS; the
            // framework's own ids reach onUpdate through the base onReceive below.
            when(intent.action) {
                AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                    updateAppWidget(context, appWidgetManager, appWidgetIds)
                }
            }
        }
        // The base class dispatches the standard widget broadcasts, including onUpdate and
        // onEnabled.
        super.onReceive(context, intent)
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }
}
