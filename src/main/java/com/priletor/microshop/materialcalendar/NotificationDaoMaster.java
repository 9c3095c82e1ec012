/*
 * Sets up greenDAO for the reminder database at schema version 1. The constructor registers
 * NotificationDBInfoDao so its config lands in daoConfigMap, and newSession hands that map to a
 * NotificationDaoSession. The nested helpers sit on the SQLiteOpenHelper side: CreateOpenHelper
 * builds the table when the database is first created, and UpgradeOpenHelper, which
 * DaoSessionHolder uses, only logs on a version change.
 */
package com.priletor.microshop.materialcalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class NotificationDaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helper receive this value, and raising it makes the helper call
     * onUpgrade for existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        NotificationDBInfoDao.createTable(db, ifNotExists);
    }


    public NotificationDaoMaster(SQLiteDatabase sqliteDatabase) {

        // Wraps the platform database in greenDAO's StandardDatabase.
        this(new StandardDatabase(sqliteDatabase));
    }

    /**
     * Call this constructor if you manage your SQLiteOpenHelper own.
     */
    public NotificationDaoMaster(Database db) {

        super(db, SCHEMA_VERSION);
        registerDaoClass(NotificationDBInfoDao.class);
    }

    public NotificationDaoSession newSession() {
        // The default Session scope caches loaded entities by key for the session, so repeated
        // loads of one row return the same object.
        return new NotificationDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public NotificationDaoSession newSession(IdentityScopeType type) {
        return new NotificationDaoSession(db, type, daoConfigMap);
    }

    /**
     * Common base class for DAO Master Helper.
     */
    public static abstract class CreateOpenHelper extends DatabaseOpenHelper {

        public CreateOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {

            // false is used because onCreate runs only for a newly created database, where the
            // table cannot exist yet.
            NotificationDaoMaster.createAllTables(db, false);
        }
    }

    /**
     * Helper to handle upgrade.
     */
    public static class UpgradeOpenHelper extends CreateOpenHelper {

        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DbSchemas.logUpgrade(db, oldVersion, newVersion);
        }
    }
}
