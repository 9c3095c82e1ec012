/*
 * Translates Draft objects to and from rows of T_DRAFT for greenDAO's AbstractDao, which calls
 * bindValues when writing and readEntity when reading. A property's ordinal is its column
 * position, bound at statement index ordinal + 1 and read at cursor offset + ordinal. The table
 * definition, Properties and both bind and read methods must therefore change together. DbHelper
 * looks drafts up through toUid.
 */
package com.calravo.imlib.core.db.autogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Draft entities to table T_DRAFT (greenDAO DAO, written in the form its generator gives).
 */
public class DraftDao extends AbstractDao<Draft, Long> {
    public static final String TABLENAME = "T_DRAFT";

    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property toUid = new Property(1, String.class, "to_uid", false, "TO_UID");
        public static final Property content = new Property(2, String.class, "content", false, "CONTENT");
        public static final Property createTime = new Property(3, long.class, "create_time", false, "CREATE_TIME");
    }

    public DraftDao(DaoConfig config) {
        super(config);
    }

    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * TO_UID and CREATE_TIME are NOT NULL, so a draft with a null to_uid is rejected on insert;
     * CONTENT may be NULL. Nothing makes TO_UID unique.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"T_DRAFT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TO_UID\" TEXT NOT NULL ," +
                "\"CONTENT\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_DRAFT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Draft entity) {
        // Cleared first because greenDAO reuses statements; fields skipped as null are then bound
        // as SQL NULL, and a null id lets SQLite choose the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(2, to_uid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // create_time is primitive, so it is always bound.
        stmt.bindLong(4, entity.getCreate_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Draft entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(2, to_uid);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreate_time());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // Content is null-checked since CONTENT allows NULL; CREATE_TIME is read directly because
        // its column is NOT NULL.
        return new Draft(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTo_uid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreate_time(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(Draft entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Draft entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Draft entity) {
        // Throws a NullPointerException on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
