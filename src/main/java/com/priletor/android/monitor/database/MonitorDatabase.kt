/*
 * Keeps one process-wide SQLite database with five log tables that share the LogEntry schema, and
 * offers insert, delete and query calls for each table. init must run first: it opens the
 * database, lets SQLiteOpenHelper create the tables on first open, stores the readable and
 * writable handles, and then trims every table. Trimming reads each table newest first and deletes
 * the rows past the first 1000, so right after init each table holds at most 1000 rows. Rows
 * inserted later are not trimmed again while initialized stays true. The table calls read the
 * lateinit handles and throw if init has not completed.
 */
package com.priletor.android.monitor.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

object MonitorDatabase {

    val instance get() = this

    /**
     * Set only after trimming finishes, so a failure while opening or trimming leaves it false and
     * a later init tries again.
     */
    private var initialized = false

    private lateinit var writableDatabase: SQLiteDatabase
    private lateinit var readableDatabase: SQLiteDatabase

    /**
     * 初始化数据库，即完成数据库和表的创建
     * @param context 上下文
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }
        // onCreate runs only when the database file does not exist yet; an existing file at
        // version 1 opens without calling it.
        val helper = object : SQLiteOpenHelper(context, "c_monitor.db", null, 1) {

            override fun onCreate(db: SQLiteDatabase?) {
                if (db == null) {
                    return
                }
                createAllTables(db)
            }

            override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

            }
        }
        // Opening the handles is what triggers onCreate on first use. Both must be assigned before
        // trimAll, which queries and deletes through them.
        readableDatabase = helper.readableDatabase
        writableDatabase = helper.writableDatabase

        trimAll()

        initialized = true
    }

    /**
     * 在事务中执行SQL语句，执行成功则设置成功
     * @param database 数据库对象
     * @param sql SQL语句
     */
    private fun execInTransaction(database: SQLiteDatabase, sql: String) {
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the statement back before the exception propagates.
        database.beginTransaction()
        try {
            database.execSQL(sql)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * 创建所有数据表
     * @param database 数据库对象
     */
    private fun createAllTables(database: SQLiteDatabase) {
        // 创建网络总览表
        execInTransaction(database, LogEntry.createTableSql("t_network_overview"))
        // 创建网络异常表
        execInTransaction(database, LogEntry.createTableSql("t_network_exception"))
        // 创建网络图片表
        execInTransaction(database, LogEntry.createTableSql("t_network_image"))
        // 创建网络劫持表
        execInTransaction(database, LogEntry.createTableSql("t_network_hijack"))
        // 创建自助诊断表
        execInTransaction(database, LogEntry.createTableSql("t_network_diagnose"))
    }

    /**
     * 裁剪各个表，将数据量控制在一定数量
     */
    private fun trimAll() {
        // Each line loads a whole table into memory, keeps the rows past the newest 1000 and
        // deletes them one statement at a time.
        deleteOverviews(excessEntries(queryOverviews()))
        deleteImages(excessEntries(queryImages()))
        deleteExceptions(excessEntries(queryExceptions()))
        deleteDiagnoses(excessEntries(queryDiagnoses()))
        deleteHijacks(excessEntries(queryHijacks()))
    }

    /**
     * 返回超出设定容量的数据
     * @param list 原始数据
     * @return 超出容量设定的数据
     */
    private fun excessEntries(list: List<LogEntry>?): List<LogEntry> {
        // Relies on the list being sorted by timestamp descending, as every query here returns it.
        // With 1250 rows, indexes 1000 to 1249 (the 250 oldest) are returned; with 1000 or fewer
        // rows, or null, the result is empty.
        val trimList = ArrayList<LogEntry>()
        if (list != null && list.size > 1000) {
            trimList.addAll(list.subList(1000, list.size))
        }
        return trimList
    }

    /**
     * ---------------- 以下的方法为插入、删除和查询的基本方法 ----------------
     * 网络总览表操作函数
     */
    fun insertOverview(logEntry: LogEntry): Long {
        // Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
        return readableDatabase.insert("t_network_overview", null, logEntry.toContentValues())
    }

    fun deleteOverview(logEntry: LogEntry) {
        // Deletes by primary key. An entry whose id is null is formatted as the text null and
        // matches no row.
        writableDatabase.delete("t_network_overview", "id=?", arrayOf("${logEntry.id}"))
    }

    /**
     * Issues one delete per entry with no enclosing transaction, so a failure partway through
     * leaves the earlier deletions in place.
     */
    fun deleteOverviews(dataList: List<LogEntry>) {
        dataList.forEach {
            deleteOverview(it)
        }
    }

    /**
     * use closes the cursor even though the list leaves through a return inside the lambda; rows
     * come back newest first.
     */
    fun queryOverviews(): List<LogEntry> {
        return readableDatabase
                .query("t_network_overview", null, null, null, null, null, "timestamp DESC ", "")
                .use { cursor ->
                    val logs = ArrayList<LogEntry>()
                    while (cursor.moveToNext()) {
                        logs.add(LogEntry.fromCursor(cursor))
                    }
                    return logs
                }
    }

    /**
     * 网络异常表操作函数
     */
    fun insertException(logEntry: LogEntry): Long {
        return writableDatabase.insert("t_network_exception", null, logEntry.toContentValues())
    }

    fun deleteException(logEntry: LogEntry) {
        writableDatabase.delete("t_network_exception", "id=?", arrayOf("${logEntry.id}"))
    }

    fun deleteExceptions(dataList: List<LogEntry>) {
        dataList.forEach {
            deleteException(it)
        }
    }

    /**
     * Uses the same newest-first order as the other queries, which excessEntries depends on during
     * trimming.
     */
    fun queryExceptions(): List<LogEntry> {
        return readableDatabase
                .query("t_network_exception", null, null, null, null, null, "timestamp DESC ", "")
                .use { cursor ->
                    val logs = ArrayList<LogEntry>()
                    while (cursor.moveToNext()) {
                        logs.add(LogEntry.fromCursor(cursor))
                    }
                    return logs
                }
    }

    /**
     * 网络图片表操作函数
     */
    fun insertImage(logEntry: LogEntry): Long {
        return writableDatabase.insert("t_network_image", null, logEntry.toContentValues())
    }

    fun deleteImage(logEntry: LogEntry) {
        writableDatabase.delete("t_network_image", "id=?", arrayOf("${logEntry.id}"))
    }

    fun deleteImages(dataList: List<LogEntry>) {
        dataList.forEach {
            deleteImage(it)
        }
    }

    fun queryImages(): List<LogEntry> {
        return readableDatabase
                .query("t_network_image", null, null, null, null, null, "timestamp DESC ", "")
                .use { cursor ->
                    val logs = ArrayList<LogEntry>()
                    while (cursor.moveToNext()) {
                        logs.add(LogEntry.fromCursor(cursor))
                    }
                    return logs
                }
    }

    /**
     * 网络劫持表操作函数
     */
    fun insertHijack(logEntry: LogEntry): Long {
        return writableDatabase.insert("t_network_hijack", null, logEntry.toContentValues())
    }

    fun deleteHijack(logEntry: LogEntry) {
        writableDatabase.delete("t_network_hijack", "id=?", arrayOf("${logEntry.id}"))
    }

    fun deleteHijacks(dataList: List<LogEntry>) {
        dataList.forEach {
            deleteHijack(it)
        }
    }

    fun queryHijacks(): List<LogEntry> {
        return readableDatabase
                .query("t_network_hijack", null, null, null, null, null, "timestamp DESC ", "")
                .use { cursor ->
                    val logs = ArrayList<LogEntry>()
                    while (cursor.moveToNext()) {
                        logs.add(LogEntry.fromCursor(cursor))
                    }
                    return logs
                }
    }

    /**
     * 自助诊断表操作函数
     */
    fun insertDiagnose(logEntry: LogEntry): Long {
        return writableDatabase.insert("t_network_diagnose", null, logEntry.toContentValues())
    }

    fun deleteDiagnose(logEntry: LogEntry) {
        writableDatabase.delete("t_network_diagnose", "id=?", arrayOf("${logEntry.id}"))
    }

    fun deleteDiagnoses(dataList: List<LogEntry>) {
        dataList.forEach {
            deleteDiagnose(it)
        }
    }

    fun queryDiagnoses(): List<LogEntry> {
        return readableDatabase
                .query("t_network_diagnose", null, null, null, null, null, "timestamp DESC ", "")
                .use { cursor ->
                    val logs = ArrayList<LogEntry>()
                    while (cursor.moveToNext()) {
                        logs.add(LogEntry.fromCursor(cursor))
                    }
                    return logs
                }
    }
}
