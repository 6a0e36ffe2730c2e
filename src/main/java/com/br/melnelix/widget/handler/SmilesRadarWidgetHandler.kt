/*
 * Stores a radar widget response in the local Room tables, records the request's failure flag in
 * shared preferences, and asks the home-screen widget to redraw. saveLocalRadarWidget is the entry
 * point: it inserts rows, then writes the flag, then broadcasts an update, so the provider reads
 * data that is already written. The database, DAO and repository are created when the handler is
 * constructed, and both tables are read once at that point. Only the clear methods delete rows, so
 * repeated saves add to the rows already stored.
 */
package com.br.melnelix.widget.handler

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.br.melnelix.widget.SharedPrefsConstants.RADAR_SERVICE
import com.br.melnelix.widget.SharedPrefsConstants.RADAR_SERVICE_FAILURE
import com.br.melnelix.widget.SmilesRadarWidgetProvider
import com.br.melnelix.widget.data.RadarWidgetDao
import com.br.melnelix.widget.data.RadarWidgetDatabase
import com.br.melnelix.widget.data.RadarWidgetRepository
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.data.models.RadarWidgetWorkerModel
import com.br.melnelix.widget.handler.models.RadarWidgetHandlerModel
import com.br.melnelix.widget.service.responses.RadarWidgetWorkerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SmilesRadarWidgetHandler(val context: Context) {

    private val radarWidgetDao: RadarWidgetDao =
        RadarWidgetDatabase.getInstance(context).radarWidgetDao()
    private val repository: RadarWidgetRepository = RadarWidgetRepository(radarWidgetDao)

    /**
     * Empties both tables, including the worker records.
     */
    fun clearAllLocalDataRadarWidget() {
        repository.deleteAllRadarWidget()
        repository.deleteAllRadarWidgetWorker()
    }

    /**
     * Deletes only the radar rows and keeps the hash/environment records.
     */
    fun clearLocalDataRadarWidgetModel() {
        repository.deleteAllRadarWidget()
    }

    fun saveLocalRadarWidget(radarWidgetHandlerModel: RadarWidgetHandlerModel) {
        addItemsInLocalDataBase(radarWidgetHandlerModel)
        saveServiceFailureInSharedPrefs(radarWidgetHandlerModel.validateRequest())
        updateWidget()

    }

    /**
     * A sync worker stores only radar rows. Otherwise a non-empty hash stores radar rows plus one
     * worker row, and an empty hash stores nothing. Example: not sync, hash non-empty and three
     * items gives three radar rows and one worker row.
     */
    private fun addItemsInLocalDataBase(radarWidgetHandlerModel: RadarWidgetHandlerModel) {
        val worker = radarWidgetHandlerModel.radarWidgetWorkerResponse
        if (radarWidgetHandlerModel.isSyncWorker) {
            addItemRadarWidgetOnlySync(worker)
        } else if (radarWidgetHandlerModel.hash.isNotEmpty()) {
            addItemRadarWidgetNotSyncV2(
                worker,
                radarWidgetHandlerModel.hash,
                radarWidgetHandlerModel.environment
            )
        }
    }

    /**
     * Returns the list read when this handler was built, so rows saved through it afterwards are
     * not included.
     */
    fun getAllRadarWidgetModel(): List<RadarWidgetModel> {
        return repository.readAllData
    }

    fun getAllRadarWidgetWorkerModel(): List<RadarWidgetWorkerModel> {
        return repository.readAllDataWorker
    }

    private fun addItemRadarWidgetNotSyncV2(
        radarWidgetWorkerResponse: RadarWidgetWorkerResponse,
        hash: String,
        environment: String,
    ) {
        // A null or empty widget list skips everything, including the worker row.
        radarWidgetWorkerResponse.widget?.let { listItensRadarWidget ->
            if (listItensRadarWidget.isNotEmpty()) {
                // runBlocking holds the calling thread until every insert finishes on the IO pool,
                // so the broadcast that follows sees the new rows.
                runBlocking(Dispatchers.IO) {
                    listItensRadarWidget.forEach { itemRadar ->
                        // Adiciona os valores no Banco de Dados
                        repository.addItemRadarWidget(
                            RadarWidgetModel(
                                0,
                                itemRadar.originAirport,
                                itemRadar.destinationAirport,
                                itemRadar.priceMiles,
                                itemRadar.departureDate,
                                itemRadar.returnDate
                            )
                        )
                    }
                    // Written after the radar rows, once per call no matter how many items were
                    // added.
                    repository.addItemRadarWidgetWorker(
                        RadarWidgetWorkerModel(
                            uid = 0,
                            hash = hash,
                            environment = environment
                        )
                    )
                }
            }
        }
    }

    private fun addItemRadarWidgetOnlySync(
        radarWidgetWorkerResponse: RadarWidgetWorkerResponse,
    ) {
        radarWidgetWorkerResponse.widget?.let { listItensRadarWidget ->
            if (listItensRadarWidget.isNotEmpty()) {
                // Same blocking insert as the non-sync path, but without a worker row.
                runBlocking(Dispatchers.IO) {
                    listItensRadarWidget.forEach { itemRadar ->
                        // Adiciona os valores no Banco de Dados
                        repository.addItemRadarWidget(
                            RadarWidgetModel(
                                0,
                                itemRadar.originAirport,
                                itemRadar.destinationAirport,
                                itemRadar.priceMiles,
                                itemRadar.departureDate,
                                itemRadar.returnDate
                            )
                        )
                    }
                }
            }
        }
    }

    private fun saveServiceFailureInSharedPrefs(isFailure: Boolean) {
        // Retorna o SharedPreferences do serviço do radar
        val appSharedPrefs = context.getSharedPreferences(
            RADAR_SERVICE, Context.MODE_PRIVATE
        )
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // putBoolean creates the key the first time it is used.
        val sharedPreferencesEdit = appSharedPrefs.edit()

        // Atualiza na Key da Falha de Serviço, se for a primeira tentativa vai add para criar a Key
        sharedPreferencesEdit.putBoolean(
            RADAR_SERVICE_FAILURE,
            isFailure
        )
        sharedPreferencesEdit.apply()
    }

    private fun updateWidget() {
        val intent = Intent(context, SmilesRadarWidgetProvider::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        // Collects the ids of every placed instance of the provider. With none placed, the
        // broadcast carries an empty id array.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, SmilesRadarWidgetProvider::class.java))

        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
