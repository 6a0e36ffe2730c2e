/*
 * Names the shared-preferences file and key that hold the radar service failure flag.
 */
package com.br.melnelix.widget

object SharedPrefsConstants {
    const val RADAR_SERVICE = "RADAR_SERVICE"
    const val RADAR_SERVICE_FAILURE = "RADAR_SERVICE_FAILURE"
}
