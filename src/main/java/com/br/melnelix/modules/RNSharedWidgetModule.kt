/*
 * Refreshes the radar widget's stored data when JavaScript asks. updateItemsWidgets builds the
 * service for the given environment. Then, on the IO dispatcher, it clears the local widget data,
 * fetches the radar list, and saves it together with the hash, the environment and the reported
 * failure.
 */
package com.br.melnelix.modules

import com.br.melnelix.AppConfig
import com.br.melnelix.widget.handler.SmilesRadarWidgetHandler
import com.br.melnelix.widget.handler.models.RadarWidgetHandlerModel
import com.br.melnelix.widget.service.RadarWidgetService
import com.br.melnelix.widget.service.RadarWidgetServiceNetwork
import com.br.melnelix.widget.service.configs.RadarWidgetWorkerServiceConfig
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class RNSharedWidgetModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  var context: ReactApplicationContext = context

  override fun getName() = "RNSharedWidgetModule"

  @ReactMethod
  fun updateWidget(environment: String, hash: String) {
    updateItemsWidgets(environment, hash)
  }

  private fun updateItemsWidgets(environment: String, hash: String) {
    val handler = SmilesRadarWidgetHandler(context)
    val network = callRadarWidgetWorkerService(environment, hash)

    // runBlocking keeps the bridge call waiting until the save finishes, and clearing first means
    // the old data is gone even if the fetch returns nothing.
    runBlocking(Dispatchers.IO) {
      handler.clearAllLocalDataRadarWidget()
      val data = network.getRadarListWorker()
      val failure = network.getFailure()

      handler.saveLocalRadarWidget(
        RadarWidgetHandlerModel(
          radarWidgetWorkerResponse = data,
          hash = hash,
          isSyncWorker = false,
          serviceFailure = failure,
          environment = environment,
        )
      )
    }
  }

  private fun callRadarWidgetWorkerService(environment: String, hash: String): RadarWidgetServiceNetwork {

    val baseUrl = AppConfig.baseUrl
    // The URL is the prefix from AppConfig, then the environment text, then the fixed service
    // suffix, so the environment selects the host.
    val url = "$baseUrl$environment${AppConfig.URL_RADAR_SECOND}"

    val config = RadarWidgetWorkerServiceConfig(
      baseUrl = url,
      hash = hash
    )

    val service = RadarWidgetService(config = config)
    return RadarWidgetServiceNetwork(service)
  }
}
