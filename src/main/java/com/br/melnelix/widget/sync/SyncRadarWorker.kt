/*
 * Background job that refreshes stored radar widget data. doWork loads the saved radar models and
 * takes the hash and environment from the first one. It fetches fresh data through the network
 * service, then replaces the local record with the result. It returns success whenever it
 * finishes, even when nothing is stored.
 */
package com.br.melnelix.widget.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.br.melnelix.AppConfig
import com.br.melnelix.widget.handler.SmilesRadarWidgetHandler
import com.br.melnelix.widget.handler.models.RadarWidgetHandlerModel
import com.br.melnelix.widget.service.RadarWidgetService
import com.br.melnelix.widget.service.RadarWidgetServiceNetwork
import com.br.melnelix.widget.service.configs.RadarWidgetWorkerServiceConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SyncRadarWorker(
    var context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        const val RADAR_WIDGET_ID = "RADAR_WIDGET_ID"
    }

    override fun doWork(): Result {

        val handler = SmilesRadarWidgetHandler(context)

        // Blocks the worker thread until the IO coroutine ends, because doWork must return its
        // Result synchronously.
        runBlocking(Dispatchers.IO) {
            val radars = handler.getAllRadarWidgetWorkerModel()

            // With nothing stored there is no hash or environment, so the fetch is skipped.
            if (radars.isEmpty()) return@runBlocking

            val hash = radars[0].hash
            val environment = radars[0].environment

            val response = callRadarWidgetWorkerService(
                environment,
                hash
            )

            // Clearing before saving leaves only the newly built model stored, holding the fetched
            // list, failure and environment.
            handler.clearLocalDataRadarWidgetModel()
            handler.saveLocalRadarWidget(
                RadarWidgetHandlerModel(
                response.getRadarListWorker(),
                 "",
                true, response.getFailure(), environment)
            )
        }

        return Result.success()
    }

    fun callRadarWidgetWorkerService(environment: String, hash: String): RadarWidgetServiceNetwork {
        // Environment "x" gives baseUrl + "x" + URL_RADAR_SECOND.
        val url = AppConfig.baseUrl + environment + AppConfig.URL_RADAR_SECOND
        val networkConfig = RadarWidgetWorkerServiceConfig(
            url,
            hash
        )

        val radarWidgetService = RadarWidgetService(networkConfig)
        return RadarWidgetServiceNetwork(radarWidgetService)
    }
}
