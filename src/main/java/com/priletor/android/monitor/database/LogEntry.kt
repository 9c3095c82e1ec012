/*
 * Maps one log row between SQLite and Kotlin. createTableSql builds the three-column schema that
 * every table shares, fromCursor reads a row by column name, and toContentValues prepares one for
 * insertion.
 */
package com.priletor.android.monitor.database

import android.content.ContentValues
import android.database.Cursor

class LogEntry(val id: Long?, val data: String, private val timestamp: Long) {

    companion object Factory {

        fun createTableSql(tableName: String): String
                = "CREATE TABLE IF NOT EXISTS $tableName (id INTEGER PRIMARY KEY NOT NULL, data TEXT NOT NULL, timestamp INTEGER NOT NULL)"

        fun fromCursor(cursor: Cursor): LogEntry {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
            val data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
            val timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))
            return LogEntry(id, data, timestamp)
        }
    }

    /**
     * id is left out so that SQLite assigns it, because an INTEGER PRIMARY KEY column is an alias
     * for the rowid.
     */
    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        contentValues.put("data", data)
        contentValues.put("timestamp", timestamp)
        return contentValues
    }
}
