package com.calravo.taodada.im;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.R;
import com.calravo.imlib.ui.chat.ChatActivity;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import start.StartLauncher;

/** The message centre screen (route /message_center/) against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class MessageCenterTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        ImStandIns.start();
    }

    @AfterClass
    public static void stopStandIns() {
        ImStandIns.stop();
    }

    @After
    public void signOut() throws Exception {
        ImStandIns.signOut();
    }

    /** 客服消息 lists the user's conversations with their unread counts; a row opens that shop's chat, a long press deletes it. */
    @Test
    public void customerServiceListsConversationsOpensAndDeletesOne() throws Exception {
        ImStandIns.signIn();
        ImStandIns.waitFor(() -> ImManager.getInstance().getUnreadMessageCount() > 0);
        ARouter.getInstance().build("/message_center/").navigation(RuntimeEnvironment.getApplication());
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class, ImStandIns.nextStarted()).setup().get();
        final ViewGroup sections = screen.findViewById(com.calravo.taodada.R.id.message_center_list);
        ImStandIns.waitFor(() -> sections.getChildCount() == 2);

        sections.getChildAt(0).performClick();
        final RecyclerView list = screen.findViewById(R.id.conversation_list);
        list.setItemAnimator(null);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.name).size() == 2);

        assertEquals("[优选服饰店, 瓷器小铺]", ImStandIns.texts(list, R.id.name).toString());
        // a synced conversation without unread messages shows no preview (ImChatService)
        assertEquals("[您好，已为您发货, ]", ImStandIns.texts(list, R.id.message).toString());
        assertEquals("2", ImStandIns.texts(list, R.id.unread_msg_number).get(0));
        list.getChildAt(0).performClick();
        Intent chat = ImStandIns.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("{\"targetId\":\"501\"}", chat.getStringExtra("query"));

        list.getChildAt(1).performLongClick();
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.name).size() == 1);
        assertEquals("[优选服饰店]", ImStandIns.texts(list, R.id.name).toString());
        assertEquals(1, BackendServer.get().chat().recent("2001").size());
    }
}
