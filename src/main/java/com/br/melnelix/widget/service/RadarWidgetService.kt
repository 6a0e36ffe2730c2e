package com.br.melnelix.widget.service

import com.br.melnelix.widget.service.configs.RadarWidgetWorkerServiceConfig
import com.br.melnelix.widget.service.responses.RadarWidgetWorkerResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Fetches the radars of the user's hash from the radar service.
 */
class RadarWidgetService(private val config: RadarWidgetWorkerServiceConfig) {

    private var failure = false

    /**
     * Null, with getFailure() true, on an IO error, a non-2xx status, a body that doesn't decode or
     * an errorCode in the body.
     */
    suspend fun getRadarListWorker(): RadarWidgetWorkerResponse? = withContext(Dispatchers.IO) {
        val response = try {
            val url = URL("${config.baseUrl}?hash=${URLEncoder.encode(config.hash, "UTF-8")}")
            val connection = url.openConnection() as HttpURLConnection
            try {
                if (connection.responseCode in 200..299) {
                    json.decodeFromString<RadarWidgetWorkerResponse>(connection.inputStream.bufferedReader().use { it.readText() })
                } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            null
        }
        failure = response == null || response.errorCode != null
        if (failure) null else response
    }

    fun getFailure(): Boolean = failure

    private companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
