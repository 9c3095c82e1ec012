package com.calravo.taodada.im;

import android.content.Context;

import com.priletor.core.CoreApplication;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.ImConfig;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.callback.SysCommandListener;
import com.calravo.imlib.core.callback.SysCommandType;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.im.widget.dialog.OfflineLoginObserver;
import com.calravo.taodada.im.widget.dialog.OfflineNotifier;

/**
 * The app's side of the chat SDK: starts it (ImChatManager with the app's preference keys and
 * HTTP settings), logs the signed-in user into it, keeps the unread count that the message badges
 * watch ("im_spkeys_unread_message_count") and tells of a login on another device.
 */
public class ImManager {

    public static final String UNREAD_COUNT_KEY = "im_spkeys_unread_message_count";

    private static final String TAG = "IM_CHAT";

    private final OfflineNotifier offlineNotifier = new OfflineNotifier();

    private boolean listening;

    private static class Holder {
        private static final ImManager INSTANCE = new ImManager();
    }

    public static ImManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * At app start: the "logged in elsewhere" dialog is hooked up and the SDK started.
     */
    public void initIm() {
        if (offlineNotifier.countObservers() == 0) {
            offlineNotifier.addObserver(new OfflineLoginObserver());
        }
        initSdk(CoreApplication.getAppContext());
    }

    /**
     * Starts the chat SDK: it binds the IM service, which logs in by itself when the app holds a
     * token.
     */
    public void initSdk(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (NetworkManager.getInstance().getRetrofit() == null) {
            NetworkManager.getInstance().init(app);
        }
        ImConfig config = ImConfig.builder(app)
                .setAppSPKeyInfo(new AppSPKeyInfo())
                .setRetrofitBuilder(NetworkManager.getInstance().getRetrofit())
                .build();
        ImChatManager.getInstance().initialize(config);
        if (!listening) {
            listening = true;
            ImChatManager.getInstance().addSysCommandListener(new SysCommandListener() {
                @Override
                public void onSysCommand(SysCommandMessage message) {
                    if (message.getSysCommandType() == SysCommandType.TICK_OFFLINE_BY_OTHER_DEVICE) {
                        offlineNotifier.publish(message.getInfo());
                    }
                }
            });
        }
    }

    /**
     * After the app's own login: the chat SDK logs in with the new token.
     */
    public void connectIm() {
        if (ImChatManager.getInstance().isNotReady()) {
            initSdk(CoreApplication.getAppContext());
            return;
        }
        Logger.debug(TAG, "app login, login im");
        ImChatManager.getInstance().login(null);
    }

    public long getUnreadMessageCount() {
        Context context = CoreApplication.getAppContext();
        return context == null ? 0 : PreferenceUtils.getLong(context, UNREAD_COUNT_KEY, 0L);
    }

    public void clearUnreadCount() {
        Context context = CoreApplication.getAppContext();
        if (context != null) {
            PreferenceUtils.putLong(context, UNREAD_COUNT_KEY, 0L);
        }
    }
}
