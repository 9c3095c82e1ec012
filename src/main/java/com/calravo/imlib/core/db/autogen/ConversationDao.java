/*
 * Translates Conversation objects to and from rows of T_CONVERSATION for greenDAO's AbstractDao,
 * which drives inserts, updates and queries by calling bindValues, readEntity and the key methods
 * here. Each Property's ordinal is its column position: column N is bound at statement index N+1
 * and read at cursor offset + N. That means createTable, Properties, both bindValues and both
 * readEntity must change together. DbHelper queries through Properties, for example toUid and
 * latestMessageTime.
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
 * Maps Conversation entities to table T_CONVERSATION (greenDAO DAO, written in the form its generator gives).
 */
public class ConversationDao extends AbstractDao<Conversation, Long> {
    public static final String TABLENAME = "T_CONVERSATION";

    /**
     * Query handles for each column; the fourth argument marks _id as the primary key and the last
     * is the SQL column name.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property toUid = new Property(1, String.class, "to_uid", false, "TO_UID");
        public static final Property type = new Property(2, int.class, "type", false, "TYPE");
        public static final Property name = new Property(3, String.class, "name", false, "NAME");
        public static final Property unreadCount = new Property(4, Integer.class, "unread_count", false, "UNREAD_COUNT");
        public static final Property latestMessage = new Property(5, String.class, "latest_message", false, "LATEST_MESSAGE");
        public static final Property latestMessageTime = new Property(6, Long.class, "latest_message_time", false, "LATEST_MESSAGE_TIME");
        public static final Property isTop = new Property(7, boolean.class, "is_top", false, "IS_TOP");
    }

    public ConversationDao(DaoConfig config) {
        super(config);
    }

    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS so the call is harmless on an existing table, and
     * AUTOINCREMENT keeps SQLite from reusing ids of deleted rows. TO_UID, TYPE and IS_TOP are NOT
     * NULL, so an entity with a null to_uid fails on insert. Nothing in the table stops two rows
     * with the same TO_UID.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"T_CONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TO_UID\" TEXT NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT ," +
                "\"UNREAD_COUNT\" INTEGER ," +
                "\"LATEST_MESSAGE\" TEXT ," +
                "\"LATEST_MESSAGE_TIME\" INTEGER ," +
                "\"IS_TOP\" INTEGER NOT NULL);");
    }

    /**
     * Drops the table and all its rows; ifExists avoids an error when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_CONVERSATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // greenDAO reuses compiled statements, so old bindings are cleared first; a field skipped
        // below as null is then bound as SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns the next row id for an INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(2, to_uid);
        }
        stmt.bindLong(3, entity.getType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        Integer unread_count = entity.getUnread_count();
        if (unread_count != null) {
            stmt.bindLong(5, unread_count);
        }
        String latest_message = entity.getLatest_message();
        if (latest_message != null) {
            stmt.bindString(6, latest_message);
        }
        Long latest_message_time = entity.getLatest_message_time();
        if (latest_message_time != null) {
            stmt.bindLong(7, latest_message_time);
        }
        // Booleans are stored as 1 or 0.
        stmt.bindLong(8, entity.getIs_top() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(2, to_uid);
        }
        stmt.bindLong(3, entity.getType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        Integer unread_count = entity.getUnread_count();
        if (unread_count != null) {
            stmt.bindLong(5, unread_count);
        }
        String latest_message = entity.getLatest_message();
        if (latest_message != null) {
            stmt.bindString(6, latest_message);
        }
        Long latest_message_time = entity.getLatest_message_time();
        if (latest_message_time != null) {
            stmt.bindLong(7, latest_message_time);
        }
        stmt.bindLong(8, entity.getIs_top() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for plain queries and later
        // for joined ones. Nullable columns are checked with isNull so NULL becomes null instead
        // of 0. TYPE and IS_TOP are read without a check because their columns are NOT NULL, and
        // any non-zero IS_TOP reads as true.
        return new Conversation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
                cursor.getShort(offset + 7) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTo_uid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnread_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLatest_message(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatest_message_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIs_top(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Conversation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
