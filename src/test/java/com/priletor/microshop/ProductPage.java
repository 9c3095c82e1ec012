package com.priletor.microshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.taodada.account.domain.LoginData;
import com.calravo.taodada.account.session.UserSession;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.sku.view.SkuContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The user's way to a product and its SKU sheet in tests under AppApplication: signed in, the
 * product page opened through its route with a template query, the goods tab's bottom bar tapped.
 */
public final class ProductPage {

    private ProductPage() {
    }

    /** Opens /microshop/product_detail for the product, signed in, and waits for its goods tab. */
    public static ProductDetailActivity open(String productId) {
        LoginData user = new LoginData();
        user.setUid("u1");
        user.setToken("tk1");
        UserSession.saveLoginData(user);
        ARouter.getInstance().build("/microshop/product_detail")
                .withString("query", "{\"product_id\":\"" + productId + "\"}").navigation(RuntimeEnvironment.getApplication());
        return loaded((ProductDetailActivity) started());
    }

    /** Waits until the page's goods tab shows its bottom bar. */
    public static ProductDetailActivity loaded(final ProductDetailActivity page) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView bar = page.findViewById(R.id.first_right_view);
                return bar != null && bar.getText().length() > 0;
            }
        });
        return page;
    }

    /** The text of the goods tab's first bottom button. */
    public static String bar(Activity page) {
        return ((TextView) page.findViewById(R.id.first_right_view)).getText().toString();
    }

    /** Taps the goods tab's first bottom button and returns the SKU sheet it opens. */
    public static SkuContainerActivity openSheet(Activity page) {
        page.findViewById(R.id.add_to_cart_layout).performClick();
        return (SkuContainerActivity) started();
    }

    /** Builds the activity that the app started last, as the system would. */
    public static Activity started() {
        final Intent[] next = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main thread and the app's background requests run until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400 && !condition.call(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view with this text under the root. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
