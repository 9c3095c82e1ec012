/*
 * Schema version 1 of a four-table database (drafts, messages, conversations, users), with helpers
 * that create or drop every table together and hand out DAO sessions. OpenHelper creates all
 * tables on the first open. DevOpenHelper handles any version change by dropping every table and
 * recreating it, so all stored rows are lost. The DaoMaster constructor registers each DAO class
 * so that newSession can pass the resulting config map to every DaoSession it builds.
 */
package com.calravo.imlib.core.db.autogen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Version 1 here and version 1 in the DaoMaster constructor describe the same schema;
            // a raised version makes the open helper call onUpgrade on existing databases.
            super(context, name, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // Uses plain CREATE TABLE because a freshly created database holds no tables yet; an
            // existing table would make the statement fail.
            DaoMaster.createAllTables(db, false);
        }
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        DraftDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DraftDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing when a table is missing, and onCreate then
            // rebuilds empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(DraftDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // The default session scope lets the same row, loaded twice within one session, come back
        // as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
