package com.calravo.imlib.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.ImConfig;
import com.calravo.imlib.core.service.IMChatService;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import chat.ChatServer;

/** The chat screen for a shop against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private ImConfig config;

    private ActivityController<ChatActivity> screen;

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

    /** Opens for shop 501, shows its questions, choosing one routes to the shop's agent (title = shop name); a sent text shows with the agent's answer. */
    @Test
    public void chatWithShopShowsQuestionsSendsAndReceives() throws Exception {
        System.setProperty("app.backend.url", "http://127.0.0.1:" + BackendServer.start(0) + "/");
        ChatServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImageLoader.getInstance().init(app, false, new okhttp3.OkHttpClient());
        PreferenceUtils.putString(app, "uid", "2001");
        PreferenceUtils.putString(app, "token", "tk_demo");
        IMChatService service = Robolectric.setupService(IMChatService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMChatService.class),
                service.onBind(new Intent(app, IMChatService.class)));
        config = ImConfig.builder(app).setAutoLogin(false)
                .setRetrofitBuilder(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build()).build();
        ImChatManager.getInstance().initialize(config);
        ShadowLooper.idleMainLooper();
        CallbackDispatcher.getInstance().setClient(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build().getClient());

        Intent intent = new Intent(app, ChatActivity.class)
                .putExtra("query", "{\"targetId\":\"501\",\"sourceType\":\"2\",\"businessType\":\"taodada\"}");
        screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = screen.get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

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
        waitFor(() -> texts(list).contains("签收7天内可在订单详情申请退换货"));

        assertEquals("[如何退换货？, 签收7天内可在订单详情申请退换货]", texts(list).toString());
    }

    private static List<String> texts(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
