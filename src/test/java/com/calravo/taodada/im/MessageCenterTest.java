/*
 * Exercises the message centre and the main screen's message badge against a signed-in chat
 * session set up by ImStandIns. Each test waits on ImManager's unread count before opening any
 * screen. The first test opens the centre by its ARouter route and enters the first section. It
 * checks the conversation rows' names, previews and unread counts, reads one chat, and deletes
 * another by long press, confirming the deletion in the backend's recent list. The second test
 * checks that tab 2's badge equals the unread count, and that reading a chat after the main screen
 * is destroyed still brings the count to zero.
 */
package com.calravo.taodada.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.R;
import com.calravo.imlib.ui.chat.ChatActivity;
import com.calravo.taodada.im.messagecenter.activity.view.MessageCenterActivity;
import com.calravo.taodada.main.MainActivity;
import com.calravo.taodada.splash.SplashActivity;

import com.priletor.core.widget.bottombar.BottomBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;
import start.StartLauncher;
import start.WithChat;

/** The message centre screen (route /message_center/) against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class MessageCenterTest extends WithChat {

    @After
    public void signOut() throws Exception {
        // Signs out after every test, so the next signIn starts without a session.
        ImStandIns.signOut();
    }

    /** 客服消息 lists the user's conversations with their unread counts; a row opens that shop's chat (read, its count goes), a long press deletes it. */
    @Test
    public void customerServiceListsConversationsOpensAndDeletesOne() throws Exception {
        ImStandIns.signIn();
        // Waiting for unread messages first ensures the synced conversations exist before any
        // screen loads them.
        ImStandIns.waitFor(() -> ImManager.getInstance().getUnreadMessageCount() > 0);
        ARouter.getInstance().build("/message_center/").navigation(RuntimeEnvironment.getApplication());
        // ARouter starts the screen on the application. The queued intent is then built into an
        // activity and set up.
        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class, ImStandIns.nextStarted()).setup();
        MessageCenterActivity screen = center.get();
        final ViewGroup sections = screen.findViewById(com.calravo.taodada.R.id.message_center_list);
        // Two section rows are expected, and the first one is clicked next to show the
        // conversation list.
        ImStandIns.waitFor(() -> sections.getChildCount() == 2);

        sections.getChildAt(0).performClick();
        final RecyclerView list = screen.findViewById(R.id.conversation_list);
        // With no item animator, a removed row is not kept on screen while an animation runs, so
        // the child views follow the adapter's changes directly.
        list.setItemAnimator(null);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.name).size() == 2);

        assertEquals("[优选服饰店, 瓷器小铺]", ImStandIns.texts(list, R.id.name).toString());
        // a synced conversation without unread messages shows no preview (ImChatService)
        assertEquals("[您好，已为您发货, ]", ImStandIns.texts(list, R.id.message).toString());
        // The first row, 优选服饰店, shows 2 unread.
        assertEquals("2", ImStandIns.texts(list, R.id.unread_msg_number).get(0));
        list.getChildAt(0).performClick();
        Intent chat = ImStandIns.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("{\"targetId\":\"501\"}", chat.getStringExtra("query"));
        // read there (its agents' answers too) and back: the row's count goes
        center.pause();
        Robolectric.buildActivity(ChatActivity.class, chat).setup().pause().stop().destroy();
        center.resume();
        // Both rows are still listed, but the first row's count view is now hidden.
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.unread_msg_number).size() == 2
                && list.getChildAt(0).findViewById(R.id.unread_msg_number).getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.unread_msg_number).getVisibility());

        // Long pressing the second row removes 瓷器小铺 from the list. The backend's recent list for
        // 2001 then holds one conversation.
        list.getChildAt(1).performLongClick();
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.name).size() == 1);
        assertEquals("[优选服饰店]", ImStandIns.texts(list, R.id.name).toString());
        assertEquals(1, BackendServer.get().chat().recent("2001").size());
    }

    /** The main screen's 消息 tab (the seed's NATIVE_CONVERSATION) counts the unread chat messages; closed, a chat read later no longer reaches it. */
    @Test
    public void messageTabCountsUnreadUntilTheMainScreenCloses() throws Exception {
        ImStandIns.signIn();
        ImStandIns.waitFor(() -> ImManager.getInstance().getUnreadMessageCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts MainActivity, and its intent is taken from the started-activity queue.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, ImStandIns.nextStarted()).setup();
        final BottomBarView bar = main.get().getBottomBar();
        // The bar must have four tabs and the tab at index 2 must show its badge before the badge
        // text is compared with the unread count.
        ImStandIns.waitFor(() -> bar.getChildCount() == 4 && bar.findTab(2).getBadge().getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(ImManager.getInstance().getUnreadMessageCount()), bar.findTab(2).getBadge().getText().toString());

        // Advances the main looper clock by one second, so posts delayed by up to that time run
        // before the main screen is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.pause().stop().destroy();
        // With the main screen gone, opening chat 501 and pausing it reads its messages. Only the
        // unread count dropping to zero is checked after that.
        ImStandIns.openChat("501").pause();
        ImStandIns.waitFor(() -> ImManager.getInstance().getUnreadMessageCount() == 0);
        assertEquals(0, ImManager.getInstance().getUnreadMessageCount());
    }
}
