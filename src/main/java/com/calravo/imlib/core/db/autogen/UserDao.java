/*
 * Maps the User entity to the T_USER table, which has an autoincrement _id key, a required USER_ID
 * and eight nullable text columns. bindValues writes entity fields into insert and update
 * statements by 1-based parameter position. readEntity and readKey read the fields back from a
 * cursor starting at an offset, and updateKeyAfterInsert stores the new row id on the entity.
 * Property ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must
 * all stay in step, so adding a column means changing each of them.
 */
package com.calravo.imlib.core.db.autogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, Long> {
    public static final String TABLENAME = "T_USER";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in column _id; each ordinal equals the column's
         * offset from the start of this table's columns in a cursor row.
         */
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property userId = new Property(1, String.class, "user_id", false, "USER_ID");
        public static final Property nickName = new Property(2, String.class, "nick_name", false, "NICK_NAME");
        public static final Property portraitUrl = new Property(3, String.class, "portrait_url", false, "PORTRAIT_URL");
        public static final Property extraColumn1 = new Property(4, String.class, "extra_column1", false, "EXTRA_COLUMN1");
        public static final Property extraColumn2 = new Property(5, String.class, "extra_column2", false, "EXTRA_COLUMN2");
        public static final Property extraColumn3 = new Property(6, String.class, "extra_column3", false, "EXTRA_COLUMN3");
        public static final Property extraColumn4 = new Property(7, String.class, "extra_column4", false, "EXTRA_COLUMN4");
        public static final Property extraColumn5 = new Property(8, String.class, "extra_column5", false, "EXTRA_COLUMN5");
        public static final Property extraColumn6 = new Property(9, String.class, "extra_column6", false, "EXTRA_COLUMN6");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // USER_ID is the only NOT NULL column besides the key; all the other text columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"T_USER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT NOT NULL ," +
                "\"NICK_NAME\" TEXT," +
                "\"PORTRAIT_URL\" TEXT," +
                "\"EXTRA_COLUMN1\" TEXT," +
                "\"EXTRA_COLUMN2\" TEXT," +
                "\"EXTRA_COLUMN3\" TEXT," +
                "\"EXTRA_COLUMN4\" TEXT," +
                "\"EXTRA_COLUMN5\" TEXT," +
                "\"EXTRA_COLUMN6\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"T_USER\"");
    }

    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first matters when a statement is reused between entities: a field skipped
        // because it is null then binds as NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT value
            // on insert.
            stmt.bindLong(1, id);
        }
        // user_id is bound without a null check, so a User must carry a non-null user_id to be
        // saved; Android's bindString rejects null, and the column is NOT NULL.
        stmt.bindString(2, entity.getUser_id());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String portrait_url = entity.getPortrait_url();
        if (portrait_url != null) {
            stmt.bindString(4, portrait_url);
        }

        String extra_column1 = entity.getExtra_column1();
        if (extra_column1 != null) {
            stmt.bindString(5, extra_column1);
        }

        String extra_column2 = entity.getExtra_column2();
        if (extra_column2 != null) {
            stmt.bindString(6, extra_column2);
        }

        String extra_column3 = entity.getExtra_column3();
        if (extra_column3 != null) {
            stmt.bindString(7, extra_column3);
        }

        String extra_column4 = entity.getExtra_column4();
        if (extra_column4 != null) {
            stmt.bindString(8, extra_column4);
        }

        String extra_column5 = entity.getExtra_column5();
        if (extra_column5 != null) {
            stmt.bindString(9, extra_column5);
        }

        String extra_column6 = entity.getExtra_column6();
        if (extra_column6 != null) {
            stmt.bindString(10, extra_column6);
        }
    }

    /**
     * Same bindings as the DatabaseStatement version above, for the plain Android SQLiteStatement;
     * the two must stay identical.
     */
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUser_id());

        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }

        String portrait_url = entity.getPortrait_url();
        if (portrait_url != null) {
            stmt.bindString(4, portrait_url);
        }

        String extra_column1 = entity.getExtra_column1();
        if (extra_column1 != null) {
            stmt.bindString(5, extra_column1);
        }

        String extra_column2 = entity.getExtra_column2();
        if (extra_column2 != null) {
            stmt.bindString(6, extra_column2);
        }

        String extra_column3 = entity.getExtra_column3();
        if (extra_column3 != null) {
            stmt.bindString(7, extra_column3);
        }

        String extra_column4 = entity.getExtra_column4();
        if (extra_column4 != null) {
            stmt.bindString(8, extra_column4);
        }

        String extra_column5 = entity.getExtra_column5();
        if (extra_column5 != null) {
            stmt.bindString(9, extra_column5);
        }

        String extra_column6 = entity.getExtra_column6();
        if (extra_column6 != null) {
            stmt.bindString(10, extra_column6);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the row: 0 for a plain query on T_USER,
        // larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. For example, with offset 0, cursor column 3
        // becomes portrait_url. user_id is read without an isNull check because the column is NOT
        // NULL.
        User entity = new User(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
        return entity;
    }

    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _id value, so a new entity
        // inserted as row 42 gets id 42.
        entity.setId(rowId);
        return rowId;
    }

    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    // Untyped entry points called by the base DAO, forwarding to the typed methods above
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place, using the same offsets as the constructor-based
        // readEntity, so the two readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getString(offset + 1));
        entity.setNick_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra_column1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra_column2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra_column3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra_column4(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtra_column5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExtra_column6(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    public boolean hasKey(User entity) {
        // An entity that has never been inserted, whose id is null, reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows by key.
        return true;
    }
}
