package com.br.melnelix.widget.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.br.melnelix.widget.service.factory.RadarViewsFactory

/**
 * Hands the radar list of the widget its rows.
 */
class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = RadarViewsFactory(applicationContext)
}
