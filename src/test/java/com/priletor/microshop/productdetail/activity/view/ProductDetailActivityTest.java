/*
 * Exercises the product detail screen through the route the app uses: launch navigates with
 * ARouter, takes the intent the application was asked to start and builds the activity with
 * Robolectric, and open then waits until the pager has an adapter and the goods fragment has a
 * view. Network answers and ARouter's hand-off arrive later, so every wait goes through until,
 * which sleeps and idles the main looper. Assertions read the screen back with texts, which
 * collects trimmed text of visible views only, and act on it with click. The WeChatSdk shadow
 * captures a share request instead of sending it.
 */
package com.priletor.microshop.productdetail.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.ImStandIns;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;
import com.priletor.microshop.sku.view.SkuContainerActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.StartLauncher;
import start.WithBackend;

/**
 * The product page as the app opens it (route /microshop/product_detail under AppApplication,
 * AppComponent injecting it) against the backend stand-in: its tabs, share, services, the SKU
 * sheet, the material tab (paging, delete, QR promote) and the comment tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartLauncher.DeviceProcess.class, ProductDetailActivityTest.WeChatSdk.class},
        instrumentedPackages = {"com.facebook.stetho.common", "com.tencent.mm.opensdk.openapi.WXAPIFactory"})
public class ProductDetailActivityTest extends WithBackend {

    @Test
    public void opensFromItsRouteWithGoodsMaterialAndCommentTabsAndBrightSpots() throws Exception {
        ProductDetailActivity page = open("1001");
        List<String> tabs = texts(page.findViewById(R.id.magic_indicator), new ArrayList<>());
        assertEquals("[商品, 素材, 评价]", tabs.toString());
        List<String> goods = texts(fragment(page, GoodsDetailFragment.class).getView(), new ArrayList<>());
        assertTrue(goods.toString(), goods.contains("纯棉短袖T恤 男女同款"));
        assertTrue(goods.toString(), goods.contains("100%精梳棉，柔软透气") && goods.contains("男女同款，四色可选"));
        // the bright spots' copy button puts them on the clipboard, one a line
        fragment(page, GoodsDetailFragment.class).getView().findViewById(R.id.biz_textView_click_copy).performClick();
        ClipData clip = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Each spot ends with a newline, the last one included, so the clip ends in "\n".
        assertEquals("100%精梳棉，柔软透气\n男女同款，四色可选\n", clip.getItemAt(0).getText().toString());
    }

    @Test
    public void unknownProductShowsNoGoods() throws Exception {
        // Uses launch, not open: open waits for a pager adapter that an unknown product never
        // gets.
        ProductDetailActivity page = launch("999");
        View empty = page.findViewById(R.id.empty_view);
        String noGoods = page.getString(com.priletor.basebusiness.R.string.error_no_goods);
        // The empty view is filled only after the product request answers, so the test waits for
        // the no-goods string from the basebusiness resources.
        until(() -> texts(empty, new ArrayList<>()).contains(noGoods));
        assertTrue(texts(empty, new ArrayList<>()).contains(noGoods));
        assertNull(((ViewPager) page.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void shareHandsThePagesMiniProgramShareToWeChat() throws Exception {
        ProductDetailActivity page = open("1001");
        fragment(page, GoodsDetailFragment.class).getView().findViewById(R.id.productShare).performClick();
        // Idles so the work the click posted, the toast included, runs.
        shadowOf(Looper.getMainLooper()).idle();
        // the mini-program share checks for WeChat first (a text share would open WeChat's main screen)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the share stopped at the check.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** With WeChat on the device, 分享 hands WeChat's SDK the product's mini-program message. */
    @Test
    public void shareWithWeChatInstalledHandsTheProductToWeChatsSdk() throws Exception {
        // A package named com.tencent.mm is what the app's WeChat check finds; without it the
        // share stops as in the previous test.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ProductDetailActivity page = open("1001");
        // the share's image comes through the shared client, which the chat service's blank header spoils in one JVM (README)
        ImStandIns.handOverPlainClient();
        fragment(page, GoodsDetailFragment.class).getView().findViewById(R.id.productShare).performClick();

        // The request reaches the shadowed API only after background work, and WeChatSdk.sent
        // stays null until sendReq is called.
        until(() -> WeChatSdk.sent != null);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WeChatSdk.sent;
        assertEquals("纯棉短袖T恤", req.message.title);
        // The path carries the product id and the page's own task id, so it is built from
        // getTaskId rather than a fixed value.
        assertEquals("?product_id=1001&task_id=" + page.getTaskId(), ((WXMiniProgramObject) req.message.mediaObject).path);
    }

    /**
     * WeChat's SDK's part: the API it creates takes the request the app hands it. WeChat itself isn't on this machine, and the
     * real SDK refuses the request before WeChat sees it (the mini-program's link and the app id are kept blank, README).
     */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class WeChatSdk {
        /**
         * Last request handed to sendReq on any API the shadow created; static because the
         * shadowed factory method is static and the tests read it directly.
         */
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            // Every IWXAPI method is answered by this proxy: sendReq records its request, methods
            // returning boolean get true so the app's checks pass, and all others return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent = (BaseReq) args[0];
                        }
                        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                    });
        }
    }

    @Test
    public void servicesRowOpensTheDialogListingTheProductsServices() throws Exception {
        ProductDetailActivity page = open("1001");
        fragment(page, GoodsDetailFragment.class).getView().findViewById(R.id.pd_service_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the tag the page shows it under.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("product_service");
        assertTrue(dialog.getDialog().isShowing());
        List<String> rows = texts(dialog.getView(), new ArrayList<>());
        assertTrue(rows.toString(), rows.contains("7天无理由退货") && rows.contains("正品保障"));
    }

    @Test
    public void addToCartThroughTheSkuSheetRaisesTheTally() throws Exception {
        signIn();
        ProductDetailActivity page = open("1001");
        page.findViewById(R.id.add_to_cart_layout).performClick();
        // The sheet is started for a result, so it is in that queue rather than among plain
        // starts.
        Intent sheetIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        SkuContainerActivity sheet = Robolectric.buildActivity(SkuContainerActivity.class, sheetIntent).setup().get();
        // Idles so the sheet's attribute choices are in place before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Colour, then size, picked by their visible labels; click walks the attribute view and
        // clicks each TextView whose trimmed text matches.
        click(sheet.findViewById(R.id.sku_attr_view), "白色");
        click(sheet.findViewById(R.id.sku_attr_view), "M");
        sheet.findViewById(R.id.sku_add_cart).performClick();
        until(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // The cart count is kept under goodscartNum in shared preferences; one item added from
        // zero gives 1.
        assertEquals(1L, new SharedPreferenceStore(RuntimeEnvironment.getApplication()).getLong("goodscartNum", 0L));
    }

    @Test
    public void materialTabShowsFourRowsThenTheRestOnScrollThenNoMore() throws Exception {
        ProductDetailActivity page = open("1001");
        RecyclerView list = materials(page);
        // page one: the banner, four rows, the footer
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals(6, list.getAdapter().getItemCount());
        assertFalse(texts(list, new ArrayList<>()).contains("没有更多了"));

        // Scrolling far past the end loads the next page: the count goes from 6 to 7, one more row
        // with the banner and footer kept.
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 7);
        // Rows are bound only when laid out, so a tall layout lets texts see all of them.
        layOutTall(list);
        List<String> shown = texts(list, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("夏天必备，百搭。【点击复制】"));
        assertTrue(shown.toString(), shown.contains("没有更多了"));
    }

    @Test
    public void ownMaterialIsDeletedAfterConfirming() throws Exception {
        signIn();
        ProductDetailActivity page = open("1001");
        RecyclerView list = materials(page);
        // More than two items means rows are present besides the banner and footer.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        layOutTall(list);
        View own = null;
        // Stops at the first row whose texts include the demo user's material and takes that row's
        // delete button.
        for (int i = 0; i < list.getChildCount() && own == null; i++) {
            // the demo user's own material
            own = texts(list.getChildAt(i), new ArrayList<>()).contains("官方推荐搭配。【点击复制】")
                    ? list.getChildAt(i).findViewById(R.id.rl_op_delete) : null;
        }
        own.performClick();
        // The delete request goes out only after the dialog's button confirms it.
        ShadowDialog.getLatestDialog().findViewById(com.priletor.basebusiness.R.id.tip_dialog_button).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Lays out again so the rebuilt list's rows are bound before reading them.
        layOutTall(list);
        List<String> left = texts(list, new ArrayList<>());
        assertTrue(left.toString(), left.contains("回购。【点击复制】") && !left.contains("官方推荐搭配。【点击复制】"));
    }

    @Test
    public void qrPromoteFromAMaterialRowSavesTheImageAndSharesItToWeChat() throws Exception {
        // Saving to the gallery needs mounted external storage, which the shadow now reports.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ProductDetailActivity page = open("1001");
        RecyclerView list = materials(page);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        layOutTall(list);
        // Child 1 is the first material row, child 0 being the banner.
        list.getChildAt(1).findViewById(R.id.tv_op_show_qr).performClick();
        Intent qrIntent = started(app);
        assertEquals(QrPromoteActivity.class.getName(), qrIntent.getComponent().getClassName());
        QrPromoteActivity qr = Robolectric.buildActivity(QrPromoteActivity.class, qrIntent).setup().get();
        CustomImageView image = qr.findViewById(R.id.qr_image);
        until(() -> image.getController() != null);

        qr.findViewById(R.id.btn_save).performClick();
        until(() -> "保存到相册成功".equals(ShadowToast.getTextOfLatestToast()));
        // The image is saved to the public Pictures directory; exactly one non-empty file is
        // expected.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // the saved files are offered to other apps too
        assertEquals(Intent.ACTION_CHOOSER, started(qr).getAction());

        // Before a WeChat package is installed, sharing only shows a not-installed toast.
        qr.findViewById(R.id.btn_share).performClick();
        until(() -> "微信未安装".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        qr.findViewById(R.id.btn_share).performClick();
        Intent sent = started(qr);
        // With WeChat installed, sharing starts WeChat's image share screen directly with one
        // stream in EXTRA_STREAM.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals(1, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void commentTabListsTagsAndTheImageTagKeepsOnlyCommentsWithImages() throws Exception {
        ProductDetailActivity page = open("1001");
        // The comment fragment appears only after its tab is selected, hence the null check inside
        // the wait.
        click(page.findViewById(R.id.magic_indicator), "评价");
        until(() -> fragment(page, ProductCommentFragment.class) != null
                && texts(fragment(page, ProductCommentFragment.class).getView(), new ArrayList<>()).contains("性价比高。"));
        View comments = fragment(page, ProductCommentFragment.class).getView();
        layOutTall(comments.findViewById(com.priletor.basebusiness.R.id.recycle_view));
        List<String> all = texts(comments, new ArrayList<>());
        assertTrue(all.toString(), all.contains("全部(5)") && all.contains("有图(2)") && all.contains("一般，有点薄。"));

        // The image tag leaves only the two comments with pictures; the wait ends once a text-only
        // comment is gone.
        click(comments, "有图(2)");
        until(() -> !texts(comments, new ArrayList<>()).contains("性价比高。"));
        layOutTall(comments.findViewById(com.priletor.basebusiness.R.id.recycle_view));
        List<String> withImages = texts(comments, new ArrayList<>());
        assertTrue(withImages.toString(), withImages.contains("面料很舒服，尺码标准。") && withImages.contains("第二次买了，洗了不变形。"));
        assertFalse(withImages.toString(), withImages.contains("性价比高。") || withImages.contains("一般，有点薄。"));
    }

    /** Signs in as the stand-in's demo user through the session the app keeps. */
    private static void signIn() {
        LoginData login = new LoginData();
        // uid 2001 owns the material that the delete test removes.
        login.setUid("2001");
        login.setToken("tk_demo");
        UserSession.saveLoginData(login);
    }

    /** Opens the page through its route, as a link or a list does, and waits for its tabs. */
    private static ProductDetailActivity open(String productId) throws Exception {
        ProductDetailActivity page = launch(productId);
        ViewPager pager = page.findViewById(R.id.viewpager);
        until(() -> pager.getAdapter() != null && fragment(page, GoodsDetailFragment.class) != null
                && fragment(page, GoodsDetailFragment.class).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ProductDetailActivity launch(String productId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ad_id and track_id are sent with every launch in this class.
        ARouter.getInstance().build("/microshop/product_detail").withString("product_id", productId)
                .withString("ad_id", "9001").withString("track_id", "t1").navigation(app);
        // setup runs the full create-to-resume cycle with the routed intent.
        return Robolectric.buildActivity(ProductDetailActivity.class, started(app)).setup().get();
    }

    /** The next activity started from the context; ARouter starts it after its interceptors' thread. */
    private static Intent started(android.content.Context context) throws Exception {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the last poll; an activity is checked through
        // its own shadow, any other context is cast to Application.
        until(() -> (next[0] = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                : shadowOf((Application) context).getNextStartedActivity()) != null);
        // until returns quietly after its last round, so a start that never came fails here.
        assertNotNull(next[0]);
        return next[0];
    }

    private static RecyclerView materials(ProductDetailActivity page) throws Exception {
        // The pager may not have created the material fragment yet, so it is waited for.
        until(() -> fragment(page, MaterialFragmentNew.class) != null && fragment(page, MaterialFragmentNew.class).getView() != null);
        return fragment(page, MaterialFragmentNew.class).getView().findViewById(com.priletor.basebusiness.R.id.recycle_view);
    }

    /** A screen tall enough for the whole list, so every row is laid out. */
    private static void layOutTall(RecyclerView list) {
        // Exact 480 by 20000 measure specs, then layout with the same bounds; a shorter height
        // would leave lower rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity page, Class<T> type) {
        // Returns the first fragment of the requested type, or null; fragments nested inside other
        // fragments are not searched.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of a 25 ms sleep plus a main-looper idle, about 10 seconds; the
        // condition is checked before each sleep, so one already true costs nothing.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view and all its children are skipped, so the list holds only visible text; a
        // null view leaves the list unchanged.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        } else if (view instanceof TextView) {
            // Trimmed, so assertions compare without surrounding spaces.
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void click(View root, String text) {
        // Does not stop at the first match: each TextView under root with this trimmed text is
        // clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
