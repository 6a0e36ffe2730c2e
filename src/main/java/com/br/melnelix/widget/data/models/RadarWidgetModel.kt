package com.br.melnelix.widget.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Insert with uid 0 so Room assigns the key. All other columns may be null.
 */
@Entity(tableName = "radar_widget_table")
class RadarWidgetModel(
    @PrimaryKey(autoGenerate = true) val uid: Int,
    // Origem, destino, preço em milhas, data de ida e volta
    val originAirportCode: String?,
    val destinationAirportCode: String?,
    val priceDefault: String?,
    val departureDate: String?,
    val returnDate: String?
) : Serializable
