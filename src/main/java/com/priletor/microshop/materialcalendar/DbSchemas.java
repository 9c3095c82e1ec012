/*
 * Logs database version changes at error level. Nothing here alters the schema, so an upgrade
 * leaves existing tables as they are.
 */
package com.priletor.microshop.materialcalendar;

import com.calravo.core.utils.log.Logger;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库相关Schema
 */
public class DbSchemas {

    public static void logUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.error("dbdev[DBSchemas]", "upgradeDatabase(), oldVersion-->" + oldVersion + "; newVersion-->" + newVersion);
    }
}
