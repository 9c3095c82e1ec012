package com.calravo.taodada.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.calravo.taodada.R;
import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.account.session.UserSession;
import com.calravo.taodada.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import start.StartLauncher;
import start.WithBackend;

/**
 * After a WeChat sign-in from the login screen the user's contacts go to the backend stand-in
 * with their numbers hashed, and only when the user granted READ_CONTACTS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ContactUploadTest extends WithBackend {

    /** The device's contacts store: a mobile number, a short service number and a contact without a number. */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"Li Lei", "+86 138-0013-8000"});
            rows.addRow(new Object[]{"Service", "10086"});
            rows.addRow(new Object[]{"No number", ""});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps the login button, then WeChat answers through its SDK's channel with the user's auth code; returns the uid. */
    private static String signInThroughWeChat(String code) throws Exception {
        Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.login).performClick();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "chuchutui_do_login";
        WXEntryActivityTest.weChatAnswers(resp);

        for (int i = 0; i < 400 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(login.isFinishing());
        // the system destroys the finished screen
        screen.pause().stop().destroy();
        return UserSession.getUserId();
    }

    @Test
    public void grantedContactsAreUploadedHashedAfterSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        String uid = signInThroughWeChat("granted");
        List<Map<String, String>> received = BackendServer.get().contacts(uid);
        for (int i = 0; i < 200 && received.isEmpty(); i++) {
            Thread.sleep(25);
            received = BackendServer.get().contacts(uid);
        }
        // login screens of earlier tests in this process still listen for the sign-in too
        assertFalse(received.isEmpty());
        for (Map<String, String> upload : received) {
            String list = upload.get("phone_list");
            assertTrue(list, list.matches("\\[\\{\"phone_code\":\"[0-9a-f]{32}\",\"phone_name\":\"Li Lei\"}]"));
        }
    }

    @Test
    public void deniedContactsSendNothing() throws Exception {
        String uid = signInThroughWeChat("denied");
        // a granted upload arrives within this (the granted test waits far less)
        Thread.sleep(1000);
        assertFalse(uid.isEmpty());
        assertTrue(BackendServer.get().contacts(uid).isEmpty());
    }
}
