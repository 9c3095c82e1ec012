/*
 * Stores and loads Message rows in T_MESSAGE through greenDAO's AbstractDao, which drives insert,
 * load and update through the hooks here. The column positions set in Properties are the shared
 * contract: property ordinal n is cursor column offset+n and statement bind index n+1. So
 * createTable, both bindValues overloads and both readEntity methods must list the columns in the
 * same order. An insert leaves _id unbound when the entity has no id, and updateKeyAfterInsert
 * then writes the new row id back into the entity.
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
 * Maps Message entities to table T_MESSAGE (greenDAO DAO, written in the form its generator gives).
 */
public class MessageDao extends AbstractDao<Message, Long> {
    public static final String TABLENAME = "T_MESSAGE";

    /**
     * Ordinals 0 to 9 give the column order that every bind and read below relies on; the boolean
     * marks _id as the primary key and the last argument is the SQL column name.
     */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property packageId = new Property(1, long.class, "package_id", false, "PACKAGE_ID");
        public static final Property fromUid = new Property(2, String.class, "from_uid", false, "FROM_UID");
        public static final Property toUid = new Property(3, String.class, "to_uid", false, "TO_UID");
        public static final Property receiveStatus = new Property(4, int.class, "receive_status", false, "RECEIVE_STATUS");
        public static final Property sendStatus = new Property(5, int.class, "send_status", false, "SEND_STATUS");
        public static final Property createTime = new Property(6, long.class, "create_time", false, "CREATE_TIME");
        /**
         * Boxed Boolean, so a message may have no direction: it is stored as INTEGER 1 or 0, and
         * as NULL when the field is null.
         */
        public static final Property messageDirection = new Property(7, Boolean.class, "message_direction", false, "MESSAGE_DIRECTION");
        public static final Property readStatus = new Property(8, int.class, "read_status", false, "READ_STATUS");
        public static final Property content = new Property(9, String.class, "content", false, "CONTENT");
    }

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Primitive fields get NOT NULL columns and boxed or String fields get nullable ones, which
     * matches the reads below that check isNull. With ifNotExists true the call does nothing on an
     * existing table; with false it fails there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"T_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKAGE_ID\" INTEGER NOT NULL ," +
                "\"FROM_UID\" TEXT ," +
                "\"TO_UID\" TEXT ," +
                "\"RECEIVE_STATUS\" INTEGER NOT NULL ," +
                "\"SEND_STATUS\" INTEGER NOT NULL ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"MESSAGE_DIRECTION\" INTEGER ," +
                "\"READ_STATUS\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that is not there fails.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Statements are reused across entities, so clearing first makes every skipped null field
        // bind as SQL NULL instead of keeping the previous entity's value. Example: a Message with
        // a null id and null content leaves indexes 1 and 10 unbound, so SQLite assigns the next
        // _id and CONTENT is NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPackage_id());
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(3, from_uid);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(4, to_uid);
        }
        stmt.bindLong(5, entity.getReceive_status());
        stmt.bindLong(6, entity.getSend_status());
        stmt.bindLong(7, entity.getCreate_time());
        Boolean message_direction = entity.getMessage_direction();
        if (message_direction != null) {
            // Direction.SEND is true, so sent messages store 1 and received ones store 0.
            stmt.bindLong(8, message_direction ? 1L : 0L);
        }
        stmt.bindLong(9, entity.getRead_status());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, for paths that hand over a raw Android
     * SQLiteStatement; the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPackage_id());
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(3, from_uid);
        }
        String to_uid = entity.getTo_uid();
        if (to_uid != null) {
            stmt.bindString(4, to_uid);
        }
        stmt.bindLong(5, entity.getReceive_status());
        stmt.bindLong(6, entity.getSend_status());
        stmt.bindLong(7, entity.getCreate_time());
        Boolean message_direction = entity.getMessage_direction();
        if (message_direction != null) {
            stmt.bindLong(8, message_direction ? 1L : 0L);
        }
        stmt.bindLong(9, entity.getRead_status());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column, so the key sits at offset + 0; offset lets the entity's columns
        // start later in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments follow the Message constructor's order, which is also the column order. Only
        // nullable columns are checked with isNull; NOT NULL columns are read straight into
        // primitives.
        return new Message(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getLong(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
                cursor.getInt(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
    }

    /**
     * Refills an existing entity in place with the same column mapping as the constructor path,
     * overwriting every field.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackage_id(cursor.getLong(offset + 1));
        entity.setFrom_uid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTo_uid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceive_status(cursor.getInt(offset + 4));
        entity.setSend_status(cursor.getInt(offset + 5));
        entity.setCreate_time(cursor.getLong(offset + 6));
        // Any nonzero stored value reads as true, and NULL reads as a null Boolean.
        entity.setMessage_direction(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRead_status(cursor.getInt(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // Receives the row id SQLite assigned on insert; because _id is the INTEGER PRIMARY KEY,
        // the row id equals _id, so the entity now holds its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Message entity) {
        // Returns null for a null entity and for a Message that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Message entity) {
        // True once the entity has an id, that is after an insert, a load or an explicit setId.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows and refill entities through the three-argument
        // readEntity.
        return true;
    }
}
