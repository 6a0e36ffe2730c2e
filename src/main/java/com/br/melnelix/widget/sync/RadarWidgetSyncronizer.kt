/*
 * Schedules periodic background syncing of radar widgets through WorkManager. start cancels any
 * work already carrying the shared tag and then enqueues a new periodic request. That request
 * passes the widget ids to SyncRadarWorker as input data. It runs only on a connected network and
 * when the battery is not low.
 */
package com.br.melnelix.widget.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object RadarWidgetSyncronizer {
    /**
     * Interval in minutes; WorkManager's periodic minimum is 15 minutes.
     */
    private const val REPEAT_INTERVAL = 20L;
    private const val SYNC_WORK_TAG = "RADAR_SYNC_WORK_TAG"

    private val CONSTRAINTS =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .setRequiresStorageNotLow(false)
            .build()

    fun start(appWidgetIds: IntArray, context: Context) {
        // The get calls block the caller until the tag's work list is read; cancelling before the
        // enqueue leaves one periodic request per tag.
        if (WorkManager.getInstance(context).getWorkInfosByTag(SYNC_WORK_TAG).get() != null) {
            if (WorkManager.getInstance(context).getWorkInfosByTag(SYNC_WORK_TAG).get().isNotEmpty()) {
                WorkManager.getInstance(context).cancelAllWorkByTag(SYNC_WORK_TAG)
            }
        }
        WorkManager.getInstance(context).enqueue( radarPeriodicWorkRequest(appWidgetIds))
    }


    private fun radarPeriodicWorkRequest(appWidgetIds: IntArray): PeriodicWorkRequest {
        val args = Data.Builder()
            .putIntArray(SyncRadarWorker.RADAR_WIDGET_ID, appWidgetIds)
            .build()
        return PeriodicWorkRequest.Builder(SyncRadarWorker::class.java, REPEAT_INTERVAL, TimeUnit.MINUTES)
            .setInputData(args)
            .addTag(SYNC_WORK_TAG).setConstraints(CONSTRAINTS).build()
    }
}
