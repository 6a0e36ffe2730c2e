/*
 * Holds the base URL and hash passed to the radar widget worker service.
 */
package com.br.melnelix.widget.service.configs

class RadarWidgetWorkerServiceConfig(
        val baseUrl: String,
        val hash: String)
