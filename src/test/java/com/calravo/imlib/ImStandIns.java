package com.calravo.imlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.ui.chat.ChatActivity;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.im.ImManager;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * For chat tests under the manifest's AppApplication (whose start binds the IM service), beside
 * the stand-ins that start.WithChat runs: the demo user signed in as the app keeps its session,
 * and the chat HTTP client handed over.
 */
public final class ImStandIns {

    private ImStandIns() {
    }

    /**
     * The demo user signs in (the session the app keeps, then the chat login WeChat's sign-in
     * starts), once the service bound at app start has its client: OkHttp refuses
     * AuthHeaderInterceptor's blank header name (README), so the chat requests get the client
     * ApiClientImpl builds on. Waits until the chat is logged in.
     */
    public static void signIn() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        handOverPlainClient();
        LoginData user = new LoginData();
        user.setUid("2001");
        user.setToken("tk_demo");
        UserSession.saveLoginData(user);
        ImManager.getInstance().connectIm();
        waitFor(() -> ImChatManager.getInstance().isLoggedIn());
    }

    /** The shared CallbackDispatcher gets the plain client ApiClientImpl builds on, without the blank header (README). */
    public static void handOverPlainClient() {
        CallbackDispatcher.getInstance().setClient(new RetrofitConfig.RetrofitConfigBuilder()
                .setContext(RuntimeEnvironment.getApplication()).setUseDefaultClient(true).build().getClient());
    }

    /** After each test: the chat SDK's singleton outlives the test's Application (one per process on a device), so its session and binding end here. */
    public static void signOut() throws Exception {
        ImChatManager.getInstance().logout();
        waitFor(() -> !ImChatManager.getInstance().isLoggedIn());
        ImChatManager.getInstance().unbindService();
    }

    /** Runs the main and the chat SDK's worker loopers until done (10 s at most). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            if (ImChatManager.getInstance().getConfig() != null) {
                shadowOf(ImChatManager.getInstance().getConfig().getWorkHandler().getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The next activity the app starts (ARouter's interceptors run on its pool first). */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the shop's chat (route /native_customer/); where the shop's questions are offered, picks the first; returns once an agent is assigned (title = shop name). */
    public static ActivityController<ChatActivity> openChat(String shopId) throws Exception {
        ARouter.getInstance().build("/native_customer/").withString("query", "{\"targetId\":\"" + shopId + "\"}").navigation();
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup();
        final TextView title = screen.get().findViewById(R.id.im_topbar_middle);
        waitFor(() -> title.getText().length() > 0 || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        if (title.getText().length() == 0) {
            ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.question_container);
            assertEquals("什么时候发货？", ((TextView) rows.getChildAt(0).findViewById(R.id.question_type_tv)).getText().toString());
            rows.getChildAt(0).performClick();
            waitFor(() -> title.getText().length() > 0);
        }
        return screen;
    }

    /** The texts of the views with this id in the list's rows, laid out on a tall screen. */
    public static List<String> texts(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Lays the list out on a tall screen, so its rows are there. */
    public static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }
}
