/*
 * Holds one decoded entry of airports, dates and a miles price, all as text.
 */
package com.br.melnelix.widget.service.responses

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so keys absent from the input still decode.
 */
@Serializable
class ListWidgetWorkerResponse(
    val originAirport: String? = null,
    val destinationAirport: String? = null,
    val departureDate: String? = null,
    val returnDate: String? = null,
    val priceMiles: String? = null
)
