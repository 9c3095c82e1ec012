/*
 * Holds the DAO for NotificationDBInfo within one session. It is built from the master's config
 * map and gives the DAO its own copy of the config, so the identity scope set from the chosen type
 * belongs to this session alone.
 */
package com.priletor.microshop.materialcalendar;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationDaoSession extends AbstractDaoSession {

    private final NotificationDBInfoDao notificationDBInfoDao;
    private final DaoConfig dbInfoDaoConfig;

    public NotificationDaoSession(Database db, IdentityScopeType type,
                                  Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the master's shared config free of this session's identity scope.
        dbInfoDaoConfig = daoConfigMap.get(NotificationDBInfoDao.class).clone();
        dbInfoDaoConfig.initIdentityScope(type);

        notificationDBInfoDao = new NotificationDBInfoDao(dbInfoDaoConfig, this);

        // Registration lets the session's generic insert, load and delete calls route
        // NotificationDBInfo objects to this DAO.
        registerDao(NotificationDBInfo.class, notificationDBInfoDao);
    }

    public NotificationDBInfoDao getNotificationDBInfoDao() {
        return notificationDBInfoDao;
    }

}
