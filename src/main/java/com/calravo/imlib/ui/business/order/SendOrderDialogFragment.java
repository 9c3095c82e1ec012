/*
 * Shows a bottom dialog with five tabbed order lists, lets the user tick an order in the current
 * tab and, on commit, turns it into one OrderMessage for an OnOrdersSelectedListener. onCreateView
 * wires the buttons, builds the pager and then the tab indicator, which reads the titles the pager
 * step creates, so that order matters. Each tab is an OrderListFragment given its status type in a
 * Bundle; the pager adapter writes back whichever fragment instance it actually attaches, so
 * commit asks the live page for its selection. Commit fills a Bundle with order fields, converts
 * it through BundleMessageHelper and dismisses the dialog whether or not an order was chosen.
 */
package com.calravo.imlib.ui.business.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.view.CustomViewPager;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.toast.ToastUtils;
import com.priletor.core.CoreApplication;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.ui.bean.NativeInfo;
import com.priletor.microshop.model.CustomerData;
import com.calravo.imlib.ui.bean.OrderListBean;
import com.calravo.imlib.ui.bundle.BundleMessageHelper;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendOrderDialogFragment extends DialogFragment {

    private PagerAdapter pagerAdapter;

    private CustomViewPager viewPager;

    private MagicIndicator magicIndicator;

    private ImageView closeButton;

    private CustomTextView cancelButton, commitButton;

    private List<String> tabTitles;

    private List<Fragment> fragments;

    /**
     * Receives the built messages; when null, commit only dismisses.
     */
    private OnOrdersSelectedListener listener;

    public void setListener(OnOrdersSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.im_theme_Dialog_Fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //去除头标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //点击外部可取消
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.im_view_send_order, container);
        viewPager = (CustomViewPager) view.findViewById(R.id.order_list);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        cancelButton = (CustomTextView) view.findViewById(R.id.tv_dialog_cancel);
        commitButton = (CustomTextView) view.findViewById(R.id.tv_dialog_commit);
        setupListeners();
        // setupPages must come before setupIndicator, which hands tabTitles to the navigator
        // adapter.
        setupPages();
        setupIndicator();
        return view;
    }

    private void setupListeners() {
        // Close and cancel both dismiss without telling the listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    private void setupPages() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Titles by index match the fragments added below with status types 0, 2, 3, 4 and 100,
        // and 100 makes OrderListFragment call loadOrdersByTab.
        tabTitles.add("全部");
        tabTitles.add("待发货");
        tabTitles.add("待收货");
        tabTitles.add("待评价");
        tabTitles.add("退换货");

        Bundle allBundle = new Bundle();
        allBundle.putInt("order_status_type", 0);

        OrderListFragment fragmentAll = OrderListFragment.newInstance(allBundle);
        fragments.add(fragmentAll);

        Bundle shippingBundle = new Bundle();
        shippingBundle.putInt("order_status_type", 2);

        OrderListFragment fragmentShipping = OrderListFragment.newInstance(shippingBundle);
        fragments.add(fragmentShipping);

        Bundle deliveredBundle = new Bundle();
        deliveredBundle.putInt("order_status_type", 3);

        OrderListFragment fragmentDelivered = OrderListFragment.newInstance(deliveredBundle);
        fragments.add(fragmentDelivered);

        Bundle evaluateBundle = new Bundle();
        evaluateBundle.putInt("order_status_type", 4);

        OrderListFragment fragmentEvaluate = OrderListFragment.newInstance(evaluateBundle);
        fragments.add(fragmentEvaluate);

        Bundle allRefunBundle = new Bundle();
        allRefunBundle.putInt("order_status_type", 100);

        OrderListFragment fragmentRefun = OrderListFragment.newInstance(allRefunBundle);
        fragments.add(fragmentRefun);

        // The child fragment manager keeps the tab fragments under this dialog.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return fragments.get(0);
                    case 1:
                        return fragments.get(1);
                    case 2:
                        return fragments.get(2);
                    case 3:
                        return fragments.get(3);
                    case 4:
                        return fragments.get(4);
                }
                // Unreached while getCount stays at the five titles.
                return null;
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter hands back an existing fragment found by its tag, for
                // example after the dialog's view is rebuilt, in place of the one getItem built,
                // so the list is updated to point at the page actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    public void confirmSelection() {
        CustomerData orderInfo = buildCustomerData();
        // With no ticked order in the current tab, the dialog closes without calling the listener.
        if (orderInfo == null) {
            dismiss();
            return;
        }
        OrderMessage orderMessage = buildOrderMessage(orderInfo);
        if (listener != null) {
            // The listener gets a one-element list here.
            listener.onOrdersSelected(Collections.singletonList(orderMessage));
        }
        dismiss();
    }

    private OrderMessage buildOrderMessage(CustomerData orderInfo) {
        Bundle bundle = orderInfo.getBundle();
        String description = BundleMessageHelper.toMessageText(bundle);
        NativeInfo nativeInfo = BundleMessageHelper.buildNativeInfo(bundle);
        OrderMessage orderMessage = OrderMessage.obtain(description);
        // Display type aside, the order fields come from the NativeInfo that BundleMessageHelper
        // derives from the bundle built below; the description text comes from the same bundle.
        orderMessage.setDisplayType(1);
        orderMessage.setOrderNumber(nativeInfo.getOrderSn());
        orderMessage.setOrderPrice(nativeInfo.getProductPrice());
        orderMessage.setOrderTime(nativeInfo.getOrderTime());
        orderMessage.setOrderUrl(nativeInfo.getProductUrl());
        orderMessage.setNativeInfo(nativeInfo);
        return orderMessage;
    }

    private CustomerData buildCustomerData() {
        // Reads the selection only from the fragment at the current pager position, so an order
        // ticked in another tab is ignored.
        OrderListBean orderInfo = ((OrderListFragment) fragments.get(viewPager.getCurrentItem()))
                .getSelectedOrder();
        if (orderInfo == null) {
            return null;
        }
        CustomerData customerData = new CustomerData();
        Bundle bundle = new Bundle();
        JSONObject queryJsonObject = new JSONObject();
        // Needs shop info and a nonempty product list: the chat id becomes both the query targetId
        // and the IM target id, and only the first product supplies the image and the name.
        queryJsonObject.put("targetId", orderInfo.getShop_info().getChat_native());
        queryJsonObject.put("sourceType", "2");
        queryJsonObject.put("businessType", "taodada");
        bundle.putBoolean("isNeedVersion", false);
        //商品图片链接
        bundle.putString("image_url",
                orderInfo.getProduct_list().get(0).getProduct_img_url());
        //商品名
        bundle.putString("good_name",
                orderInfo.getProduct_list().get(0).getProduct_title());

        // The count is the order's total product number, not the first product's count.
        bundle.putInt("good_count",
                orderInfo.getOrder_product_total_num());
        bundle.putString("template", "NATIVE_CUSTOMER");
        bundle.putString("query", queryJsonObject.toJSONString());
        bundle.putString("message_type", "order");
        bundle.putString("orderTime", orderInfo.getAdd_time());
        bundle.putString("order_sn", orderInfo.getOrder_sn());
        // The order number is stored under both order_sn and order_number.
        bundle.putString("order_number", orderInfo.getOrder_sn());
        // Concatenating with an empty string writes a null fee as the text null.
        bundle.putString("good_prices", "" + orderInfo.getTotal_fee());
        bundle.putString("good_link", orderInfo.getOrder_info_url());
        customerData.setBundle(bundle);
        customerData.setImTargetId(orderInfo.getShop_info().getChat_native());
        customerData.setShopId(orderInfo.getShop_info().getId());
        customerData.setUseCustomerType(orderInfo.getShop_info().getService_type());
        return customerData;
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new OrderTabNavigatorAdapter(
                getContext(), tabTitles, viewPager));
        // Dividers go between tab titles only, padded by 15dp at both ends through dipToPx.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(ActivityUtils.dipToPx(getContext(), 15));
        titleContainer.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.im_simple_splitter));
        // Binding links pager page changes to the indicator so the selected tab follows the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    //设置dialog大小
    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set after super.onStart has shown the dialog: 40% dim, full width,
        // 446dp tall, pinned to the bottom.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = 0.4f;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = dpToPx(446);
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    private int dpToPx(int dp) {
        // Scales by screen density, and the cast drops any fraction; at density 2.0, 446dp becomes
        // 892 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // 在每个add事务前增加一个remove事务，防止连续的add
            if (isAdded()) {
                manager.beginTransaction().remove(this).commit();
            }
            // show runs only when no fragment already holds this tag, so a second call with the
            // same tag adds nothing.
            if (manager.findFragmentByTag(tag) == null) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            // Any exception from these transactions is logged and its message shown as a toast
            // instead of propagating.
            Logger.debug("IM_CHAT", "BaseBottomDialog is crashed " + e.getMessage());
            ToastUtils.show(CoreApplication.getAppContext(), e.getMessage());
        }
    }

    /**
     * Called on commit with the built order messages.
     */
    public interface OnOrdersSelectedListener {
        void onOrdersSelected(List<OrderMessage> orderMessages);
    }
}
