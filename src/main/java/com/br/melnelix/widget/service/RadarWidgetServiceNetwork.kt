/*
 * Wraps RadarWidgetService so callers get a non-null worker response and can read the service's
 * failure flag.
 */
package com.br.melnelix.widget.service

import com.br.melnelix.widget.service.responses.RadarWidgetWorkerResponse

class RadarWidgetServiceNetwork(private val radarService: RadarWidgetService) {
    suspend fun getRadarListWorker(): RadarWidgetWorkerResponse {
        // A null result from the service becomes a default-constructed response, so callers never
        // handle null.
        return radarService.getRadarListWorker() ?: RadarWidgetWorkerResponse()
    }

    fun getFailure(): Boolean {
        return radarService.getFailure()
    }
}
