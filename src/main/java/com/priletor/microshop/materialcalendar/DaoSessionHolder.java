/*
 * Lazily opens the "reminder-db" database and keeps one DAO master and one session per holder
 * instance. getDaoSession is synchronized, so concurrent first calls build them only once, and
 * createDaoMaster is reached only from inside it.
 */
package com.priletor.microshop.materialcalendar;

import android.content.Context;

public class DaoSessionHolder {

    private NotificationDaoMaster daoMaster;
    private NotificationDaoSession daoSession;

    private NotificationDaoMaster createDaoMaster(Context context) {
        if (daoMaster == null) {
            // 升级
            NotificationDaoMaster.UpgradeOpenHelper helper = new NotificationDaoMaster.UpgradeOpenHelper(context, "reminder-db", null);
            // Opening the writable database runs onCreate or onUpgrade of the helper on first
            // access.
            daoMaster = new NotificationDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public synchronized NotificationDaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = createDaoMaster(context);
            }

            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

}
