package com.br.melnelix.widget.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Inserted with uid 0, so each call adds a new row.
 */
@Entity(tableName = "radar_widget_table_worker")
class RadarWidgetWorkerModel(
    @PrimaryKey(autoGenerate = true) val uid: Int,
    val hash: String,
    val environment: String
) : Serializable
