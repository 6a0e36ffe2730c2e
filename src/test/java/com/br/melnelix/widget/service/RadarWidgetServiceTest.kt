/*
 * Checks that the radar client gives null with the failure flag set both when the service answers
 * with an errorCode and when it can't be reached.
 */
package com.br.melnelix.widget.service

import com.br.melnelix.widget.service.configs.RadarWidgetWorkerServiceConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import radarstub.RadarServer
import java.io.File

class RadarWidgetServiceTest {
    @Test
    fun anErrorCodeOrAnUnreachableServiceGivesNoRadarsAndAFailure() {
        val data = File.createTempFile("radars", ".properties")
        data.writeText("""expired={"errorCode":"LOGIN_EXPIRED","errorMessage":"Session expired"}""")
        val server = RadarServer.start(0, data.toPath())
        val url = "http://127.0.0.1:${server.address.port}/prd/radar"
        fun fetch() = RadarWidgetService(RadarWidgetWorkerServiceConfig(url, "expired")).let { runBlocking { it.getRadarListWorker() } to it.getFailure() }

        assertEquals(null to true, fetch())
        // Stopping the server turns the same request into a connection error.
        server.stop(0)
        data.delete()
        assertEquals(null to true, fetch())
    }
}
