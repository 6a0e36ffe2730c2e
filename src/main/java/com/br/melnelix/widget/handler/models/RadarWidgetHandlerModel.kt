/*
 * Holds one radar widget worker response with its hash, sync and failure flags, and environment;
 * validateRequest combines the hash and failure flag.
 */
package com.br.melnelix.widget.handler.models

import com.br.melnelix.widget.service.responses.RadarWidgetWorkerResponse

class RadarWidgetHandlerModel(
    val radarWidgetWorkerResponse: RadarWidgetWorkerResponse,
    val hash: String,
    val isSyncWorker: Boolean = false,
    val serviceFailure: Boolean = false,
    val environment: String
) {

    /**
     * True only when the hash is non-empty and serviceFailure is true; any other combination gives
     * false.
     */
    fun validateRequest() :Boolean {
        return hash.isNotEmpty() && serviceFailure
    }

}
