/*
 * Builds the client: it creates the user, opens one writable database and hands both, with the
 * config, to PrivomexExperiment. With crash tracking on, it installs a process-wide handler that
 * records the throwable first. close() closes the database that the experiment also holds.
 */
package io.privomex.sdk

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.privomex.sdk.data.database.PrivomexDbHelper
import io.privomex.sdk.data.user.PrivomexUser

class PrivomexClient(private val config: Config, context: Context) {
    val user: PrivomexUser = PrivomexUser(context)
    private val db: SQLiteDatabase
    val experiment: PrivomexExperiment

    init {
        this.db = PrivomexDbHelper(context).writableDatabase
        this.experiment = PrivomexExperiment(config, user, this.db, context)
        if (config.trackCrashes) {
            val existingHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The finally block passes the crash on to the earlier handler even if recording
            // throws; when no earlier handler was set, nothing is passed on.
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                try {
                    this.experiment.record(throwable)
                } finally {
                    existingHandler?.uncaughtException(thread, throwable);
                }
            }
        }
    }

    fun close() {
        db.close()
    }
}
