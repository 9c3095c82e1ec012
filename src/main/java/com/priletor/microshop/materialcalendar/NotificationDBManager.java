/*
 * Gives process-wide access to reminder records. The first getInstance call opens the database
 * through a new DaoSessionHolder and keeps its DAO, and later calls ignore the context. Records
 * are keyed by adType plus notificationId: saveInfo inserts or overwrites by that pair, and
 * queryInfo and both delete methods look rows up by it.
 */
package com.priletor.microshop.materialcalendar;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class NotificationDBManager {

    /**
     * The field is volatile so other threads see a fully set up instance published by the
     * double-checked locking below.
     */
    private static volatile NotificationDBManager instance;

    private NotificationDBInfoDao notificationDBInfoDao;

    private NotificationDBManager() {
    }

    public static NotificationDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationDBManager.class) {
                if (instance == null) {
                    // The DAO is attached before the instance is assigned, so no thread can see an
                    // instance whose DAO is still null.
                    NotificationDBManager created = new NotificationDBManager();
                    NotificationDaoSession notificationDaoSession = (new DaoSessionHolder()).getDaoSession(context);
                    created.notificationDBInfoDao = notificationDaoSession.getNotificationDBInfoDao();
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the row id, or -1 when the argument is null or any step throws. For example, an
     * existing row with id 7 for the same pair makes the entity take id 7, and the UPDATE
     * overwrites that row. With no match, insert returns the new id and also sets it on the
     * entity.
     */
    public long saveInfo(NotificationDBInfo notificationDBInfo) {
        long reuturnResult = -1;
        if (notificationDBInfo == null) {
            return reuturnResult;
        }
        try {
            // unique() throws when more than one row matches, and that case ends in the catch
            // below.
            NotificationDBInfo oldNotificationDBInfo = notificationDBInfoDao.queryBuilder().where(
                    NotificationDBInfoDao.Properties.adTypeProperty.eq(notificationDBInfo.getAdType()),
                    NotificationDBInfoDao.Properties.notificationIdProperty.eq(notificationDBInfo.getNotificationId())
            ).unique();
            if (oldNotificationDBInfo == null) {
                reuturnResult = notificationDBInfoDao.insert(notificationDBInfo);
            } else {
                reuturnResult = oldNotificationDBInfo.getId();
                notificationDBInfo.setId(reuturnResult);
                notificationDBInfoDao.update(notificationDBInfo);
            }
        } catch (Exception e) {
            // The entity is marked with id -1, which scheduleAlarm then uses as its request code.
            notificationDBInfo.setId(-1L);
            reuturnResult = -1;
        }
        return reuturnResult;
    }

    public NotificationDBInfo queryInfo(int adType, String notificationId) {
        NotificationDBInfo notificationDBInfo = null;
        try {
            // Any failure, including more than one matching row, is printed and yields null.
            notificationDBInfo = notificationDBInfoDao.queryBuilder().where(
                    NotificationDBInfoDao.Properties.adTypeProperty.eq(adType),
                    NotificationDBInfoDao.Properties.notificationIdProperty.eq(notificationId)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationDBInfo;
    }

    public void deleteInfo(NotificationDBInfo notificationDBInfo) throws DaoException {
        if (notificationDBInfo == null || notificationDBInfoDao == null) {
            return;
        }
        // The row is looked up again by its pair, so the passed entity's own id does not decide
        // what gets deleted.
        deleteInfoByTypeAndId(notificationDBInfo.getAdType(), notificationDBInfo.getNotificationId());
    }

    public void deleteInfoByTypeAndId(int adType, String notificationId) {
        NotificationDBInfo notificationDBInfo = queryInfo(adType, notificationId);
        if (notificationDBInfo == null) {
            return;
        }
        notificationDBInfoDao.delete(notificationDBInfo);
    }

    public List<NotificationDBInfo> loadAllInfos() {
        if (notificationDBInfoDao == null) {
            return null;
        }
        // Sorting by id ascending gives insertion order, since AUTOINCREMENT ids only grow. The
        // method returns null when no DAO is set.
        return notificationDBInfoDao.queryBuilder().orderAsc(NotificationDBInfoDao.Properties.idProperty).list();
    }
}
