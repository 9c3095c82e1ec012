/*
 * Calls PayManager from a LoginActivity and records each PayCallBack call as a string, so the
 * tests can compare the calls in order. Alipay's PayTask is given a result status before a pay.
 * tearDown resets it to 6001, so a status set in one test does not carry over. WeChat is covered
 * twice. Without WeChat installed, pay shows an alert and reports an error. An answer sent through
 * the SDK's MMessageActV2 reaches WXPayEntryActivity, which calls back success and finishes.
 */
package com.calravo.taodada.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.calravo.taodada.account.activity.LoginActivity;
import com.calravo.taodada.pay.bean.PayInfo;
import com.calravo.taodada.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import start.StartLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payments asked from an app screen: Alipay's stand-in answers unpaid, WeChat's answer comes through its SDK's intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class PayTest {

    /**
     * Each callback appends one line: the kind, the pay type, the code and the message, joined by
     * spaces. Empty fields stay visible as gaps. For example, onError("", -1, "") records "error
     * -1 " with two spaces after error and one at the end.
     */
    static class Recorder implements PayCallBack {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String payType, String message) {
            calls.add("success " + payType + " " + message);
        }

        @Override
        public void onCancel(String message) {
            calls.add("cancel " + message);
        }

        @Override
        public void onError(String payType, int errorCode, String message) {
            calls.add("error " + payType + " " + errorCode + " " + message);
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PayTask.setResultStatus("6001");
    }

    /**
     * Polls up to 200 rounds of 25 ms, about 5 seconds, until count calls have been recorded. It
     * does not assert, so a caller whose count never arrives just reads the list as it stands.
     */
    private static void await(Recorder cb, int count) throws InterruptedException {
        for (int i = 0; i < 200 && cb.calls.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void alipayReportsTheStatusItGetsAndAnUnknownTypeIsRefused() throws Exception {
        Recorder cb = new Recorder();
        // The status is still at its reset value, and this first Alipay pay must end in onCancel.
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        await(cb, 1);
        // A new status is set before each later pay, and each await waits for one more recorded
        // call than the one before.
        PayTask.setResultStatus("9000");
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        await(cb, 2);
        PayTask.setResultStatus("4000");
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        await(cb, 3);
        assertEquals("cancel 用户取消支付宝支付", cb.calls.get(0));
        assertEquals("success ALIPAY 支付宝支付成功", cb.calls.get(1));
        assertEquals("error ALIPAY -2 支付宝支付发生未知错误", cb.calls.get(2));

        PayManager.getInstance().pay(new PayInfo("CARD", "order", activity, cb));
        // This wait runs to its full length, because an unknown type only shows a toast and
        // records nothing. The size check of 3 then proves that no callback came.
        await(cb, 4);
        assertEquals("暂不支持该支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cb.calls.size());
    }

    @Test
    public void wechatPayWithoutWeChatShowsAlertAndFails() {
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("WXPAY", "{\"prepayId\":\"p\"}", activity, cb));
        // The alert and the error call both happen inside pay itself, so no waiting is needed
        // before these reads.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你还没有安装微信或你的微信版本不支持支付功能", shadowOf(dialog).getMessage().toString());
        assertEquals("error  -1 ", cb.calls.get(0));
    }

    @Test
    public void wechatPayAnswerReachesTheCallbackAndCloses() {
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("WXPAY", "{}", activity, cb));
        // Drops any call recorded while starting the pay, so index 0 below is the callback for the
        // answer.
        cb.calls.clear();
        // WeChat's answer, as its SDK delivers it to the app's pay entry activity
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // MMessageActV2.send starts the target activity on the application. The queued intent is
        // then built into the entry activity, whose setup handles the response.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();

        assertEquals("success WXPAY 微信支付成功", cb.calls.get(0));
        assertTrue(entry.isFinishing());
    }
}
