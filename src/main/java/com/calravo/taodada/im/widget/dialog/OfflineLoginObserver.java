/*
 * Reacts to an offline-login notification by clearing the IM unread count and, when the network is
 * up, opening the offline dialog with the notification text.
 */
package com.calravo.taodada.im.widget.dialog;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.utils.net.NetworkUtils;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.im.ImManager;

import java.util.Observable;
import java.util.Observer;

public class OfflineLoginObserver implements Observer {
    @Override
    public void update(Observable o, Object arg) {
        ImManager.getInstance().clearUnreadCount();
        // With no application context, the check is skipped and the dialog still opens.
        if (CoreApplication.getAppContext() != null && !NetworkUtils.isNetworkAvailable(CoreApplication.getAppContext())) {
            //当前网络无效,不处理
            return;
        }
        // NEW_TASK is needed because this navigation has no Activity context; arg is expected to
        // be a String, and a null or empty one falls back to the built-in message.
        ARouter.getInstance().build("/dialog/offline/activity")
                .withString("im_dialog_tips",
                        TextUtils.isEmpty(((String) arg)) ? "亲，您的账号在另外一台设备登录，请确保为本人操作！" : ((String) arg))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }
}
