/*
 * Maps NotificationDBInfo objects to rows of the NotificationInfo table for greenDAO. Five places
 * share one column order and must stay in step: the Properties ordinals, the CREATE TABLE column
 * list, the bind indexes in both bindValues overloads, and the cursor offsets in both readEntity
 * methods. Property ordinal n is bind index n+1 and cursor offset+n. AbstractDao calls bindValues
 * for inserts and updates, readEntity and readKey to turn query rows into objects, and
 * updateKeyAfterInsert after an insert so the entity carries its new row id. Only createTable
 * builds the table, and the upgrade helper only logs, so an existing database never gains new
 * columns.
 */
package com.priletor.microshop.materialcalendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationDBInfoDao extends AbstractDao<NotificationDBInfo, Long> {

    /**
     * greenDAO's DaoConfig reads this name and the Properties class by reflection when the DAO is
     * registered.
     */
    public static final String TABLENAME = "NotificationInfo";

    /**
     * Properties of entity NotificationDBInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) stored in SQLite's _id column. The other
         * sixteen are plain columns that query conditions use, such as the adType and
         * notificationId lookups in NotificationDBManager.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property adTypeProperty = new Property(1, Integer.class, "adType", false, "AD_TYPE");
        public final static Property notificationIdProperty = new Property(2, String.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property startTimeProperty = new Property(3, Long.class, "startTime", false, "START_TIME");
        public final static Property endTimeProperty = new Property(4, Long.class, "endTime", false, "END_TIME");
        public final static Property notificationTimeProperty = new Property(5, Long.class, "notificationTime", false, "NOTIFICATION_TIME");
        public final static Property tickerProperty = new Property(6, String.class, "ticker", false, "TICKER");
        public final static Property titleProperty = new Property(7, String.class, "title", false, "TITLE");
        public final static Property textProperty = new Property(8, String.class, "text", false, "TEXT");
        public final static Property templateProperty = new Property(9, String.class, "template", false, "TEMPLATE");
        public final static Property queryProperty = new Property(10, String.class, "query", false, "QUERY");
        public final static Property backTemplateProperty = new Property(11, String.class, "backTemplate", false, "BACK_TEMPLATE");
        public final static Property backQueryProperty = new Property(12, String.class, "backQuery", false, "BACK_QUERY");
        public final static Property notificationSwitchProperty = new Property(13, Integer.class, "notificationSwitch", false, "NOTIFICATION_SWITCH");
        public final static Property statUrlProperty = new Property(14, String.class, "statUrl", false, "STAT_URL");
        public final static Property extraInfoProperty = new Property(15, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property msgImgUrlProperty = new Property(16, String.class, "msgImgUrl", false, "MSG_IMG_URL");
    }


    public NotificationDBInfoDao(DaoConfig config, NotificationDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert with no id bound gets a
        // fresh row id that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AD_TYPE\" INTEGER," + // 1: adType
                "\"NOTIFICATION_ID\" TEXT," + // 2: notificationId
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"NOTIFICATION_TIME\" INTEGER," + // 5: notificationTime
                "\"TICKER\" TEXT," + // 6: ticker
                "\"TITLE\" TEXT," + // 7: title
                "\"TEXT\" TEXT," + // 8: text
                "\"TEMPLATE\" TEXT," + // 9: template
                "\"QUERY\" TEXT," + // 10: query
                "\"BACK_TEMPLATE\" TEXT," + // 11: backTemplate
                "\"BACK_QUERY\" TEXT," + // 12: backQuery
                "\"NOTIFICATION_SWITCH\" INTEGER," + // 13: notificationSwitch
                "\"STAT_URL\" TEXT," + // 14: statUrl
                "\"EXTRA_INFO\" TEXT," + // 15: extraInfo
                "\"MSG_IMG_URL\" TEXT);"); // 16: msgImgUrl
    }


    /**
     * Binds through greenDAO's Database wrapper with the same indexes as the SQLiteStatement
     * overload below, so both must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement statement, NotificationDBInfo entity) {
        // greenDAO reuses prepared statements, so clearing first makes each field left unbound
        // below go in as NULL instead of keeping the previous entity's value.
        statement.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite assign the key on insert.
        if (id != null) {
            statement.bindLong(1, id);
        }

        Integer adType = entity.getAdType();
        if (adType != null) {
            // bindLong takes a long, so the boxed Integer is unboxed and widened; a null adType is
            // skipped and stored as NULL.
            statement.bindLong(2, adType);
        }

        String notificationId = entity.getNotificationId();
        if (notificationId != null) {
            // Text columns use bindString; index 3 here is property ordinal 2.
            statement.bindString(3, notificationId);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            statement.bindLong(4, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            statement.bindLong(5, endTime);
        }

        Long notificationTime = entity.getNotificationTime();
        if (notificationTime != null) {
            statement.bindLong(6, notificationTime);
        }

        String ticker = entity.getTicker();
        if (ticker != null) {
            statement.bindString(7, ticker);
        }

        String title = entity.getTitle();
        if (title != null) {
            statement.bindString(8, title);
        }

        String text = entity.getText();
        if (text != null) {
            statement.bindString(9, text);
        }

        String template = entity.getTemplate();
        if (template != null) {
            statement.bindString(10, template);
        }

        String query = entity.getQuery();
        if (query != null) {
            statement.bindString(11, query);
        }

        String backTemplate = entity.getBackTemplate();
        if (backTemplate != null) {
            statement.bindString(12, backTemplate);
        }

        String backQuery = entity.getBackQuery();
        if (backQuery != null) {
            statement.bindString(13, backQuery);
        }

        Integer notificationSwitch = entity.getNotificationSwitch();
        if (notificationSwitch != null) {
            statement.bindLong(14, notificationSwitch);
        }

        String statUrl = entity.getStatUrl();
        if (statUrl != null) {
            statement.bindString(15, statUrl);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            statement.bindString(16, extraInfo);
        }

        String msgImgUrl = entity.getMsgImgUrl();
        if (msgImgUrl != null) {
            // Index 17 is the last column, ordinal 16; a new column would take index 18 here and
            // in the overload below.
            statement.bindString(17, msgImgUrl);
        }
    }

    /**
     * Variant for the platform SQLiteStatement; every index must equal the one in the overload
     * above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationDBInfo entity) {
        // Cleared for the same reason as the wrapper overload: a reused statement would otherwise
        // keep old values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer adType = entity.getAdType();
        if (adType != null) {
            stmt.bindLong(2, adType);
        }

        String notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindString(3, notificationId);
        }

        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }

        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }

        Long notificationTime = entity.getNotificationTime();
        if (notificationTime != null) {
            stmt.bindLong(6, notificationTime);
        }

        String ticker = entity.getTicker();
        if (ticker != null) {
            stmt.bindString(7, ticker);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }

        String template = entity.getTemplate();
        if (template != null) {
            stmt.bindString(10, template);
        }

        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(11, query);
        }

        String backTemplate = entity.getBackTemplate();
        if (backTemplate != null) {
            stmt.bindString(12, backTemplate);
        }

        String backQuery = entity.getBackQuery();
        if (backQuery != null) {
            stmt.bindString(13, backQuery);
        }

        Integer notificationSwitch = entity.getNotificationSwitch();
        if (notificationSwitch != null) {
            stmt.bindLong(14, notificationSwitch);
        }

        String statUrl = entity.getStatUrl();
        if (statUrl != null) {
            stmt.bindString(15, statUrl);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }

        String msgImgUrl = entity.getMsgImgUrl();
        if (msgImgUrl != null) {
            stmt.bindString(17, msgImgUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, and a NULL key reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public NotificationDBInfo readEntity(Cursor cursor, int offset) {
        // Each column at offset+n becomes constructor argument n. Every field type is boxed, so
        // SQL NULL becomes Java null throughout.
        NotificationDBInfo entity = new NotificationDBInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // adType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // notificationId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startTime
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endTime
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // notificationTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ticker
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // template
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // query
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // backTemplate
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // backQuery
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // notificationSwitch
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // statUrl
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraInfo
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // msgImgUrl
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationDBInfo entity, long rowId) {
        // Copies the SQLite row id into the entity so callers such as saveInfo and scheduleAlarm
        // see the assigned id. The returned value is the key greenDAO uses for its identity scope.
        entity.setId(rowId);
        return rowId;
    }


    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NotificationDBInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }


    @Override
    public void readEntity(Cursor cursor, NotificationDBInfo entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the readEntity that
        // builds a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNotificationId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNotificationTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTicker(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTemplate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setQuery(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBackTemplate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackQuery(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNotificationSwitch(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStatUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtraInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgImgUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    public boolean hasKey(NotificationDBInfo entity) {
        // An entity counts as stored only when it has an id. saveInfo sets the id of the matching
        // row before calling update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows UPDATE statements for this entity, which the update call in
        // saveInfo relies on.
        return true;
    }
}
