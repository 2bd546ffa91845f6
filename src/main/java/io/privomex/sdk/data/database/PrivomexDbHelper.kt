/*
 * The SDK's SQLite database: the user's events (name and time) for event frequency conditions, and
 * the times each experiment's popup was shown for its frequency. Times are epoch milliseconds, and
 * every value goes into the SQL as a parameter.
 */
package io.privomex.sdk.data.database

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PrivomexDbHelper(context: Context) : SQLiteOpenHelper(context, "privomex.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE shown (id INTEGER PRIMARY KEY AUTOINCREMENT, experiment_id TEXT NOT NULL, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}

internal fun SQLiteDatabase.insertEvent(name: String?, time: Long) {
    insert("events", null, ContentValues().apply {
        put("name", name)
        put("time", time)
    })
}

/** How many events of that name happened at or after `since` (all of them when null). */
internal fun SQLiteDatabase.countEvents(name: String, since: Long?): Long =
    if (since == null) {
        DatabaseUtils.queryNumEntries(this, "events", "name = ?", arrayOf(name))
    } else {
        DatabaseUtils.queryNumEntries(this, "events", "name = ? AND time >= ?", arrayOf(name, since.toString()))
    }

internal fun SQLiteDatabase.insertShown(experimentId: String, time: Long) {
    insert("shown", null, ContentValues().apply {
        put("experiment_id", experimentId)
        put("time", time)
    })
}

/** When the experiment's popup was last shown, or null when never. */
internal fun SQLiteDatabase.lastShown(experimentId: String): Long? =
    rawQuery("SELECT MAX(time) FROM shown WHERE experiment_id = ?", arrayOf(experimentId)).use { c ->
        if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
    }
