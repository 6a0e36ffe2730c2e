package com.br.melnelix

object AppConfig {
  const val DEEPLINK_PROD = "com.br.melnelix.prod://radar"
  const val DEEPLINK_NO_PROD = "com.br.melnelix://radar"
  private const val URL_RADAR_FIRST = "https://radar-"
  const val URL_RADAR_SECOND = ".rewards-service.example/radar"
  private const val URL_RADAR_FIRST_DEV = "https://radar."

  /**
   * Callers append the environment and URL_RADAR_SECOND to this prefix. The system property
   * radar.baseUrl points the app at another radar service.
   */
  val baseUrl: String get() = System.getProperty("radar.baseUrl") ?: URL_RADAR_FIRST
}
