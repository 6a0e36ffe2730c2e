/*
 * Passes writes straight through to RadarWidgetDao and exposes both tables as lists read at
 * construction.
 */
package com.br.melnelix.widget.data

import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.data.models.RadarWidgetWorkerModel

class RadarWidgetRepository(private val radarWidgetDao: RadarWidgetDao) {

    /**
     * Queried once, when the repository is built, so later inserts or deletes do not change this
     * list.
     */
    val readAllData: List<RadarWidgetModel> = radarWidgetDao.readAllRadarWidget()

    val readAllDataWorker: List<RadarWidgetWorkerModel> = radarWidgetDao.readAllRadarWidgetWorker()

    fun addItemRadarWidget(itemRadar: RadarWidgetModel) {
        radarWidgetDao.addRadarItemWidgetModel(itemRadar)
    }

    fun deleteAllRadarWidget() {
        radarWidgetDao.deleteAllRadarWidget()
    }

    /**
     * Writes the hash/environment record that is kept beside the radar rows.
     */
    fun addItemRadarWidgetWorker(itemWorker: RadarWidgetWorkerModel) {
        radarWidgetDao.addRadarItemWidgetWorkerModel(itemWorker)
    }

    fun deleteAllRadarWidgetWorker() {
        radarWidgetDao.deleteAllRadarWidgetWorker()
    }
}
