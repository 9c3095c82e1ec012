package com.calravo.imlib.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.R;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.StartLauncher;

/** The chat screen (route /native_customer/) for a shop, as the signed-in demo user, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ChatScreenTest {

    private ActivityController<ChatActivity> screen;

    @BeforeClass
    public static void startStandIns() throws Exception {
        ImStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        ImStandIns.stop();
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        ImStandIns.signOut();
    }

    /** A sent text shows with the agent's answer; after leaving, the shop's chat opens with both again. */
    @Test
    public void sentTextAndAnswerShowAgainWhenTheShopIsReopened() throws Exception {
        ImStandIns.signIn();
        screen = ImStandIns.openChat("501");
        ChatActivity activity = screen.get();
        assertEquals("优选服饰店", ((TextView) activity.findViewById(R.id.im_topbar_middle)).getText().toString());
        ((TextView) activity.findViewById(R.id.chat_input)).setText("如何退换货？");
        activity.findViewById(R.id.chat_send).performClick();
        final RecyclerView list = activity.findViewById(R.id.chat_list);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_chatcontent).contains("签收7天内可在订单详情申请退换货"));
        List<String> shown = ImStandIns.texts(list, R.id.tv_chatcontent);
        assertEquals("[如何退换货？, 签收7天内可在订单详情申请退换货]", shown.subList(shown.size() - 2, shown.size()).toString());

        activity.onBackPressed();
        screen.pause().stop().destroy();
        screen = ImStandIns.openChat("501");
        final RecyclerView history = screen.get().findViewById(R.id.chat_list);
        ImStandIns.waitFor(() -> ImStandIns.texts(history, R.id.tv_chatcontent).size() >= 2);

        assertEquals(shown, ImStandIns.texts(history, R.id.tv_chatcontent));
    }

    /** The order button lists the user's orders; the one ticked is sent to the agent as an order card, which the agent answers. */
    @Test
    public void orderPickerSendsTheCheckedOrder() throws Exception {
        ImStandIns.signIn();
        screen = ImStandIns.openChat("501");
        ChatActivity activity = screen.get();

        activity.findViewById(R.id.chat_order).performClick();
        ImStandIns.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.order_checkbox) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.order_checkbox).performClick();
        picker.findViewById(R.id.tv_dialog_commit).performClick();
        final RecyclerView list = activity.findViewById(R.id.chat_list);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.order_title_value).contains("SN20240304001"));

        assertEquals("[SN20240304001]", ImStandIns.texts(list, R.id.order_title_value).toString());
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_chatcontent).contains("您好，优选服饰店客服为您服务"));
    }
}
