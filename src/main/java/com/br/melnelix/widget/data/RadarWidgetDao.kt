/*
 * Declares the Room queries for the two widget tables: a read-all, a delete-all and a single-row
 * insert for each of radar_widget_table and radar_widget_table_worker. None of the methods is
 * suspend, so each call blocks and the caller picks the thread.
 */
package com.br.melnelix.widget.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.data.models.RadarWidgetWorkerModel

@Dao
interface RadarWidgetDao {

    @Query("SELECT * FROM radar_widget_table")
    fun readAllRadarWidget(): List<RadarWidgetModel>

    @Query("SELECT * FROM radar_widget_table_worker")
    fun readAllRadarWidgetWorker(): List<RadarWidgetWorkerModel>

    @Query("DELETE FROM radar_widget_table")
    fun deleteAllRadarWidget()

    /**
     * IGNORE drops a row whose primary key already exists instead of throwing, so a duplicate
     * insert leaves the stored row unchanged.
     */
    @Insert (onConflict = OnConflictStrategy.IGNORE)
    fun addRadarItemWidgetModel(radarWidgetModel: RadarWidgetModel)

    @Query("DELETE FROM radar_widget_table_worker")
    fun deleteAllRadarWidgetWorker()

    @Insert (onConflict = OnConflictStrategy.IGNORE)
    fun addRadarItemWidgetWorkerModel(radarWidgetWorkerModel: RadarWidgetWorkerModel)
}
