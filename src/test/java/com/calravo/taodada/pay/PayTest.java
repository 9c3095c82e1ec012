package com.calravo.taodada.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.calravo.taodada.pay.bean.PayInfo;
import com.calravo.taodada.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayTest {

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
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        PayTask.setResultStatus("6001");
    }

    @Test
    public void alipayReportsTheStatusItGets() {
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        PayTask.setResultStatus("9000");
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        PayTask.setResultStatus("4000");
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, cb));
        assertEquals("cancel 用户取消支付宝支付", cb.calls.get(0));
        assertEquals("success ALIPAY 支付宝支付成功", cb.calls.get(1));
        assertEquals("error ALIPAY -2 支付宝支付发生未知错误", cb.calls.get(2));
    }

    @Test
    public void unsupportedTypeDoesNotRerunThePreviousHandler() {
        PayTask.setResultStatus("9000");
        PayManager.getInstance().pay(new PayInfo("ALIPAY", "order", activity, new Recorder()));
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("CARD", "order", activity, cb));
        assertEquals("暂不支持该支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(cb.calls.isEmpty());
    }

    @Test
    public void wechatPayWithoutWeChatShowsAlertAndFails() {
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("WXPAY", "{\"prepayId\":\"p\"}", activity, cb));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你还没有安装微信或你的微信版本不支持支付功能", shadowOf(dialog).getMessage().toString());
        assertEquals("error  -1 ", cb.calls.get(0));
    }

    @Test
    public void wechatPayResultReachesTheCallbackAndCloses() {
        Recorder cb = new Recorder();
        PayManager.getInstance().pay(new PayInfo("WXPAY", "{}", activity, cb));
        cb.calls.clear();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        resp.errCode = -2;
        entry.onResp(resp);
        assertEquals("success WXPAY 微信支付成功", cb.calls.get(0));
        assertEquals("cancel 用户取消微信支付", cb.calls.get(1));
        assertTrue(entry.isFinishing());
    }
}
