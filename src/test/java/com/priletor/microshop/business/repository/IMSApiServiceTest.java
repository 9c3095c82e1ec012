/*
 * Drives IMSApiService calls against the test backend in two ways: by routing to the QR promote
 * screen and reading what its image view was given, and by calling the service directly through
 * the API factory that NetworkManager holds. The QR path navigates with ARouter, takes the started
 * intent, builds the activity with Robolectric and polls the main looper until the image has a
 * controller. The direct path signs parameters with ApiSigner and blocks on the first emission of
 * each observable. The coupon checks depend on order: the second claim is refused only because the
 * first succeeded for the saved user.
 */
package com.priletor.microshop.business.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.widget.CustomImageView;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.priletor.basebusiness.repository.ApiSigner;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.fragment.domain.CouponResponse;
import com.priletor.microshop.productdetail.fragment.domain.ShareCommandResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import start.StartLauncher;
import start.WithBackend;

/**
 * The product pages' IMSApiService requests against the backend stand-in: the QR promote screen
 * reached through its route, and the requests that no screen test sends, through the factory that
 * AppApplication builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class IMSApiServiceTest extends WithBackend {

    /**
     * Asks the shared API factory for an IMSApiService bound to the given base URL; the tests pass
     * one of the ApiHosts URLs.
     */
    private static IMSApiService service(String host) {
        return NetworkManager.getInstance().getApiService().create(host, IMSApiService.class);
    }

    /** ARouter starts the screen once its interceptors have passed, on their thread, then on the main thread. */
    static Intent started() throws InterruptedException {
        Intent intent = nextStarted();
        return intent;
    }

    /**
     * Extras come as key, value pairs, so their count must be even. Returns the image controller
     * as text, which the callers search for the expected share id.
     */
    private static String shownQr(String... extras) throws InterruptedException {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build("/microshop/product_promote_qr");
        // Steps two at a time: extras[i] is the key and extras[i + 1] its value, so ("product_id",
        // "1001") becomes one string extra on the postcard.
        for (int i = 0; i < extras.length; i += 2) {
            card.withString(extras[i], extras[i + 1]);
        }
        card.navigation(RuntimeEnvironment.getApplication());
        // Robolectric does not launch activities itself, so the intent ARouter started is turned
        // into a created and resumed screen here.
        QrPromoteActivity screen = Robolectric.buildActivity(QrPromoteActivity.class, started()).setup().get();
        CustomImageView image = screen.findViewById(R.id.qr_image);
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each
        // round so the share image's result can reach the view.
        for (int i = 0; i < 200 && image.getController() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no controller ever arrives, String.valueOf gives "null", so the caller's contains
        // check fails with that text as its message.
        return String.valueOf(image.getController());
    }

    @Test
    public void qrPromoteScreenShowsTheShareImageOfTheProductOrElseOfTheAd() throws Exception {
        // Only a product id: the image expected carries share_1001.
        String a = shownQr("product_id", "1001"); assertTrue(a, a.contains("share_1001"));
        // the ad id wins over the product id
        String b = shownQr("product_id", "1001", "ad_id", "9002", "track_id", "t1");
        // With an ad id added, share_1002 is expected although the product id is still 1001.
        assertTrue(b, b.contains("share_1002"));
    }

    @Test
    public void couponIsClaimedOnceAndShareCommandIsFixedPerProduct() throws Exception {
        LoginData user = new LoginData();
        user.setUid("2001");
        user.setToken("tk_demo");
        UserSession.saveLoginData(user);

        // The same claim map is sent twice, so the second request asks for the coupon the first
        // one just got.
        Map<String, Object> claim = new HashMap<>();
        claim.put("id", "301");
        CouponResponse first = service(ApiHosts.couponApiUrl)
                .obtainCoupon(ApiSigner.buildRequestParams("accpt_coupon", claim)).blockingFirst();
        assertTrue(first.isSuccess());
        CouponResponse again = service(ApiHosts.couponApiUrl)
                .obtainCoupon(ApiSigner.buildRequestParams("accpt_coupon", claim)).blockingFirst();
        // The repeat is refused, and getInfo carries the backend's already-claimed message.
        assertFalse(again.isSuccess());
        assertEquals("您已领取过该优惠券", again.getInfo());

        // These parameters go both into the signature and, as the second argument, into the
        // request itself.
        Map<String, String> params = new HashMap<>();
        params.put("position", "PRODUCT_MATERIAL");
        params.put("product_id", "1001");
        params.put("cck_uid", "2001");
        String hash = service(ApiHosts.adsApiUrl).getShareCommand(ApiSigner.signCommonParams(params), params)
                .blockingFirst().getData().getJump_hash();
        ShareCommandResponse same = service(ApiHosts.adsApiUrl)
                .getShareCommand(ApiSigner.signCommonParams(params), params).blockingFirst();
        // Identical parameters must give the same jump hash.
        assertEquals(hash, same.getData().getJump_hash());
        // Changing only product_id must change the hash.
        params.put("product_id", "1002");
        assertNotEquals(hash, service(ApiHosts.adsApiUrl)
                .getShareCommand(ApiSigner.signCommonParams(params), params).blockingFirst().getData().getJump_hash());
    }
}
