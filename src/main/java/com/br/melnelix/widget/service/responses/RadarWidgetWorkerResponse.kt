/*
 * Extends ValidateResultResponse with a nullable list of entries, null when the key is absent.
 */
package com.br.melnelix.widget.service.responses

import kotlinx.serialization.Serializable

@Serializable
class RadarWidgetWorkerResponse(
    val widget: List<ListWidgetWorkerResponse>? = null
) : ValidateResultResponse()
