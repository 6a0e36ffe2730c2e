/*
 * Provides one process-wide Room database holding both widget tables and hands out its DAO.
 * getInstance builds the database on the first call and returns that same object on later calls.
 */
package com.br.melnelix.widget.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.br.melnelix.widget.data.models.RadarWidgetModel
import com.br.melnelix.widget.data.models.RadarWidgetWorkerModel

@Database(entities = [RadarWidgetModel::class, RadarWidgetWorkerModel::class], version = 1, exportSchema = false)
abstract class RadarWidgetDatabase : RoomDatabase() {

    abstract fun radarWidgetDao(): RadarWidgetDao

    companion object{

        private const val RADAR_WIDGET_DATABASE = "radar_widget_database"

        @Volatile
        private var INSTANCE: RadarWidgetDatabase? = null

        /**
         * The null check and the build both run under the companion's lock, so two threads racing
         * on the first call still get one instance. The application context keeps the database
         * from holding on to an Activity.
         */
        fun getInstance(context: Context) : RadarWidgetDatabase {
            return synchronized(this){
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    RadarWidgetDatabase::class.java,
                    RADAR_WIDGET_DATABASE
                )
                    .build()
                    .also {
                        INSTANCE = it
                    }
            }
        }
    }
}
