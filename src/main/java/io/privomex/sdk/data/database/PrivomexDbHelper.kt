/*
 * SKELETON (issue 3 replaces it): the SDK's SQLite database.
 */
package io.privomex.sdk.data.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PrivomexDbHelper(context: Context) : SQLiteOpenHelper(context, "privomex.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
