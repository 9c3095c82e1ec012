/*
 * Drives the chat screen through Robolectric against the backend and chat servers: each test signs
 * in, opens a shop's chat, acts on the views and waits until the expected rows appear. Helpers
 * find rows and texts in the RecyclerView, and Gallery supplies the media store's single photo for
 * the picker test. After each test, the screen runs its lifecycle down to destroy before the user
 * is signed out.
 */
package com.calravo.imlib.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.R;
import com.priletor.photopicker.PhotoPickerActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import start.StartLauncher;
import start.WithChat;

/** The chat screen (route /native_customer/) for a shop, as the signed-in demo user, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ChatScreenTest extends WithChat {

    private ActivityController<ChatActivity> screen;

    @After
    public void tearDown() throws Exception {
        // The first test destroys its first screen itself; this destroys whichever screen was
        // opened last.
        screen.pause().stop().destroy();
        ImStandIns.signOut();
    }

    /** A sent text shows with the agent's answer; after leaving, the shop's chat opens with both again and the unsent draft. */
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
        // the shop's greeting may come before or after the question; the answer follows the question
        assertTrue(shown.indexOf("如何退换货？") >= 0 && shown.indexOf("如何退换货？") < shown.indexOf("签收7天内可在订单详情申请退换货"));

        ((TextView) activity.findViewById(R.id.chat_input)).setText("还有一个问题");
        // Back leaves the chat with text still in the input, which is the case that should keep a
        // draft.
        activity.onBackPressed();
        screen.pause().stop().destroy();
        // Reopens the same shop from scratch, so rows and input can only come from what was
        // stored.
        screen = ImStandIns.openChat("501");
        final RecyclerView history = screen.get().findViewById(R.id.chat_list);
        // At least the question and the answer must be loaded before comparing.
        ImStandIns.waitFor(() -> ImStandIns.texts(history, R.id.tv_chatcontent).size() >= 2);

        // Whole-list equality: the history must hold the same texts in the same order, greeting
        // included.
        assertEquals(shown, ImStandIns.texts(history, R.id.tv_chatcontent));
        // the unsent text was kept as the conversation's draft
        assertEquals("还有一个问题", ((TextView) screen.get().findViewById(R.id.chat_input)).getText().toString());
    }

    /** The order button lists the user's orders; the one ticked is sent to the agent as an order card, which the agent answers. */
    @Test
    public void orderPickerSendsTheCheckedOrder() throws Exception {
        ImStandIns.signIn();
        screen = ImStandIns.openChat("501");
        ChatActivity activity = screen.get();

        activity.findViewById(R.id.chat_order).performClick();
        // The dialog exists before its order rows do, so this also waits for a checkbox to appear.
        ImStandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.order_checkbox) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // findViewById returns the first match, so the first listed order is the one ticked.
        picker.findViewById(R.id.order_checkbox).performClick();
        picker.findViewById(R.id.tv_dialog_commit).performClick();
        final RecyclerView list = activity.findViewById(R.id.chat_list);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.order_title_value).contains("SN20240304001"));

        // Exactly one order card is in the list, carrying the ticked order's number.
        assertEquals("[SN20240304001]", ImStandIns.texts(list, R.id.order_title_value).toString());
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_chatcontent).contains("您好，优选服饰店客服为您服务"));
    }

    /** A photo picked in the chat (the device's gallery holds it) is uploaded through the file token, sent as an image and shown as sent. */
    @Test
    public void photoFromThePickerIsUploadedSentAndShownAsSent() throws Exception {
        // getExternalFilesDir can return null unless external storage counts as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "beach.jpg");
        // Writes a real 300×240 JPEG, all black because a new TYPE_INT_RGB image is zero-filled.
        ImageIO.write(new BufferedImage(300, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Registers Gallery under the media store's authority, so the picker's queries reach it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        ImStandIns.signIn();
        screen = ImStandIns.openChat("501");
        ChatActivity chat = screen.get();
        // the system answers a camera permission request it cut short with no results
        chat.onRequestPermissionsResult(1000, new String[0], new int[0]);
        chat.findViewById(R.id.chat_photo).performClick();
        // The tap started the picker for a result; its intent is reused both to build the picker
        // and to route the result back.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(com.priletor.core.R.id.pp_grid);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(com.priletor.core.R.id.pp_done).performClick();
        // Hands the picker's result code and intent back to the chat as if the picker had
        // finished.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        final RecyclerView list = chat.findViewById(R.id.chat_list);
        // Waits for the agent's reply before checking the image row.
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_chatcontent).contains("您好，优选服饰店客服为您服务"));

        View sent = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last row that holds a sent-picture view; if there is none, sent stays null
            // and the next line throws.
            sent = list.getChildAt(i).findViewById(R.id.iv_send_picture) != null ? list.getChildAt(i) : sent;
        }
        // Both the spinner and the status mark are hidden once the image is sent.
        assertEquals(View.GONE, sent.findViewById(R.id.pb_sending).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.msg_status).getVisibility());
    }

    /** The robot shop's seeded answers: a menu whose item brings rich content, a system line, a satisfaction card whose rating reaches the server, the end of the conversation. */
    @Test
    public void robotShopAnswersShowEachMessageType() throws Exception {
        ImStandIns.signIn();
        // Each word sent below draws its own seeded answer from shop 502.
        screen = ImStandIns.openChat("502");
        final ChatActivity chat = screen.get();
        final RecyclerView list = chat.findViewById(R.id.chat_list);
        say(chat, "菜单");
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tvTitle).contains("您好，我是瓷器小铺的机器人，请选择："));
        // Reads the menu's texts in view order from the newest menu row.
        assertEquals("[物流查询, 新品推荐, 转人工客服]", shown(lastRow(list, R.id.ll_layout).findViewById(R.id.ll_layout), new ArrayList<>()).toString());

        // Taps the view whose text is the menu item, searching inside the newest menu row only.
        find(lastRow(list, R.id.ll_layout), "新品推荐").performClick();
        // Done once any row holds a content container; the newest such row is read next.
        ImStandIns.waitFor(() -> lastRow(list, R.id.chat_content_container) != null);
        assertEquals("[青花瓷茶具套装上新]", shown(lastRow(list, R.id.chat_content_container), new ArrayList<>()).toString());

        say(chat, "转人工");
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_system_command).contains("人工客服正在接入，请稍候"));

        say(chat, "评价");
        ImStandIns.waitFor(() -> lastRow(list, R.id.ratingBar1) != null);
        View card = lastRow(list, R.id.ratingBar1);
        assertEquals("请您对本次服务做出评价", ((TextView) card.findViewById(R.id.tv_chatcontent)).getText().toString());
        ((RatingBar) card.findViewById(R.id.ratingBar1)).setRating(4);
        card.findViewById(R.id.confirm_evaluate_tv).performClick();
        // Reads the score back from the backend's route record for 2001 and 502 until it is 4.
        ImStandIns.waitFor(() -> BackendServer.get().chat().route("2001", "502", null).getIntValue("score") == 4);
        assertEquals(4, BackendServer.get().chat().route("2001", "502", null).getIntValue("score"));

        say(chat, "再见");
        ImStandIns.waitFor(() -> ImStandIns.texts(list, R.id.tv_system_command).contains("本次会话已结束，感谢您的咨询"));
    }

    /**
     * Fills the input and taps send without waiting; callers wait for the answer themselves.
     */
    private static void say(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /** The last row of the list that holds a view with this id, or null. */
    private static View lastRow(RecyclerView list, int id) {
        // A RecyclerView's child views are only the rows laid out, so the list is laid out first
        // to include newly added rows.
        ImStandIns.layOut(list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Later rows overwrite earlier ones, so the newest row with the id wins; the result is
            // null when no row has it.
            row = list.getChildAt(i).findViewById(id) != null ? list.getChildAt(i) : row;
        }
        return row;
    }

    /**
     * Collects non-empty TextView texts depth-first, parent before children, into out and returns
     * it; a menu with title A and buttons B and C gives [A, B, C].
     */
    private static List<String> shown(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Returns the first TextView, in the same depth-first order, whose text equals text, or null.
     */
    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's media store: its one photo. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and the selection, and always returns one row.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor photos = new MatrixCursor(columns);
            // Values fill the requested columns in order, path first and type second; MatrixCursor
            // throws if the caller asks for anything other than two columns.
            photos.addRow(new Object[]{new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "beach.jpg").getPath(), "image/jpeg"});
            return photos;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
