package com.calravo.imlib.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.ImConfig;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.service.IMChatService;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import chat.ChatServer;

/** The chat screen for a shop against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class ChatScreenTest {

    private ImConfig config;

    private ActivityController<? extends FragmentActivity> screen;

    @After
    public void tearDown() {
        screen.pause().destroy();
        ImChatManager.getInstance().logout();
        ImChatManager.getInstance().unbindService2();
        ChatServer.stop();
        BackendServer.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Shadows.shadowOf(config.getWorkHandler().getLooper()).idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Opens the chat with shop 501 as the demo user, until its question list shows. */
    private ChatActivity openChat() throws Exception {
        Application app = startIm();
        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("query", "{\"targetId\":\"501\",\"sourceType\":\"2\",\"businessType\":\"taodada\"}");
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (ChatActivity) screen.get();
    }

    /** Starts the stand-ins and the IM service, signed in as the demo user; returns the app. */
    private Application startIm() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        ChatServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoader.getInstance().init(app, false, new okhttp3.OkHttpClient());
        PreferenceUtils.putString(app, "uid", "2001");
        PreferenceUtils.putString(app, "token", "tk_demo");
        new SharedPreferenceStore(app).putString("token", "tk_demo");
        // ApiSigner (order lists) keeps the store of the first app it saw; each Robolectric test has a new app.
        java.lang.reflect.Field storage = ApiSigner.class.getDeclaredField("storage");
        storage.setAccessible(true);
        storage.set(null, null);
        IMChatService service = Robolectric.setupService(IMChatService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMChatService.class),
                service.onBind(new Intent(app, IMChatService.class)));
        config = ImConfig.builder(app).setAutoLogin(false)
                .setRetrofitBuilder(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build()).build();
        ImChatManager.getInstance().initialize(config);
        ShadowLooper.idleMainLooper();
        CallbackDispatcher.getInstance().setClient(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getClient());
        return app;
    }

    /** Shows the shop's questions, choosing one routes to the shop's agent (title = shop name); a sent text shows with the agent's answer. */
    @Test
    public void chatWithShopShowsQuestionsSendsAndReceives() throws Exception {
        ChatActivity activity = openChat();
        Dialog questions = ShadowDialog.getLatestDialog();
        ViewGroup rows = questions.findViewById(R.id.question_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("什么时候发货？", ((TextView) rows.getChildAt(0).findViewById(R.id.question_type_tv)).getText().toString());
        rows.getChildAt(0).performClick();
        final TextView title = activity.findViewById(R.id.im_topbar_middle);
        waitFor(() -> title.getText().length() > 0);

        assertEquals("优选服饰店", title.getText().toString());

        ((TextView) activity.findViewById(R.id.chat_input)).setText("如何退换货？");
        activity.findViewById(R.id.chat_send).performClick();
        final RecyclerView list = activity.findViewById(R.id.chat_list);
        waitFor(() -> texts(list, R.id.tv_chatcontent).contains("签收7天内可在订单详情申请退换货"));

        assertEquals("[如何退换货？, 签收7天内可在订单详情申请退换货]", texts(list, R.id.tv_chatcontent).toString());
    }

    /** The order button lists the user's orders; the one ticked is sent to the agent as an order card, which the agent answers. */
    @Test
    public void orderPickerSendsTheCheckedOrder() throws Exception {
        ChatActivity activity = openChat();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.question_container)).getChildAt(0).performClick();
        final TextView title = activity.findViewById(R.id.im_topbar_middle);
        waitFor(() -> title.getText().length() > 0);

        activity.findViewById(R.id.chat_order).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_checkbox) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.order_checkbox).performClick();
        picker.findViewById(R.id.tv_dialog_commit).performClick();
        final RecyclerView list = activity.findViewById(R.id.chat_list);
        waitFor(() -> texts(list, R.id.tv_chatcontent).contains("您好，优选服饰店客服为您服务"));

        assertEquals("[SN20240304001]", texts(list, R.id.order_title_value).toString());
        assertEquals("[您好，优选服饰店客服为您服务]", texts(list, R.id.tv_chatcontent).toString());
    }

    /** The conversation list shows the user's recent conversations newest first; a long press deletes one on the server too. */
    @Test
    public void conversationListShowsRecentsAndDeletesOne() throws Exception {
        startIm();
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        ConversationListFragment fragment = new ConversationListFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> DbHelper.getInstance().loadConversations().stream().anyMatch(c -> "您好，已为您发货".equals(c.getLatest_message())));
        screen.pause().resume();
        final RecyclerView list = fragment.getView().findViewById(R.id.conversation_list);
        list.setItemAnimator(null);
        waitFor(() -> texts(list, R.id.name).size() == 2);

        assertEquals("[优选服饰店, 瓷器小铺]", texts(list, R.id.name).toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.unread_msg_number).getVisibility());
        list.getChildAt(0).performLongClick();
        waitFor(() -> texts(list, R.id.name).size() == 1);

        assertEquals("[瓷器小铺]", texts(list, R.id.name).toString());
        assertEquals(1, BackendServer.get().chat().recent("2001").size());
    }

    private static List<String> texts(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
