package com.calravo.taodada.home;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.basebusiness.view.ScrollHelper;
import com.priletor.basebusiness.view.ScrollableLayout;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.util.ScreenUtil;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.priletor.core.CoreApplication;
import com.calravo.taodada.R;
import com.calravo.taodada.home.mvp.HomeNewPresenter;
import com.calravo.taodada.home.model.TabItem;
import com.calravo.taodada.home.view.HomeTabAdapter;
import com.calravo.taodada.home.view.HomeViewContracts;
import com.calravo.taodada.im.ImManager;
import com.calravo.taodada.im.chuchuim.BadgeDrawable;
import com.calravo.taodada.im.chuchuim.RichImageNumberView;
import com.calravo.taodada.main.MainPagerAdapter;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.skin.FreshEvent;
import com.calravo.taodada.utils.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewFragment extends BaseFragment<HomeNewPresenter> implements SharedPreferences.OnSharedPreferenceChangeListener, HomeViewContracts.HomeTabFragmentView {
    private ArgbEvaluator argbEvaluator;
    private static Bundle sharedArguments;
    private MainPagerAdapter pagerAdapter;
    @BindView(R.id.home_magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.web_viewpager)
    CustomViewPager web_viewpager;
    @BindView(R.id.sl_root)
    ScrollableLayout scrollLayout;
    @BindView(R.id.ll_topbar)
    RelativeLayout llTopbar;
    @BindView(R.id.emptyview)
    EmptyView emptyView;
    private String moduleName; // 用来记录该模块名字 用于刷牌
    @BindView(R.id.search_container)
    LinearLayout searchContainer;
    @BindView(R.id.iv_shopcart_num)
    RichImageNumberView mTopbarShopCartNum;//消息中心

    @BindView(R.id.right_container)
    LinearLayout rightContainer;
    @BindView(R.id.status_bar)
    LinearLayout statusBar;

    private int sdkLevel = 0;
    private HomeTabAdapter tabAdapter;
    private SharedPreferences preferences;
    private SettingsData settingsData;


    public static HomeNewFragment newInstance(@Nullable Bundle arguments) {
        HomeNewFragment fragment = new HomeNewFragment();
        if (null != arguments) {
            fragment.setArguments(arguments);
            sharedArguments = arguments;
        }
        return fragment;
    }

    @Override
    public void setArguments(Bundle arguments, boolean isRestore) {
        if (arguments == null) {
            return;
        }

        settingsData = (SettingsData) arguments.getSerializable("setting_data");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_new_fragment;
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewUtils.setVisibleOrGone(statusBar, false);
            statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(getActivity());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(statusBar.getLayoutParams());
            statusBar.setLayoutParams(layoutParams);
        } else {
            ViewUtils.setVisibleOrGone(statusBar, true);
        }
        web_viewpager.setNoScroll(true);
        argbEvaluator = new ArgbEvaluator();
        ViewUtils.setVisibleOrGone(rightContainer, false);
        mTopbarShopCartNum.setNumberTextColor(getResources().getColor(R.color.white));
        mTopbarShopCartNum.setNumberBg(createBadgeBackground(getContext()));
        mTopbarShopCartNum.setIcon(R.drawable.home_message_icon);
        long unreadMessageCount = ImManager.getInstance().getUnreadMessageCount();
        mTopbarShopCartNum.setNumber(unreadMessageCount);
        mTopbarShopCartNum.setWatchSPKey(ImManager.UNREAD_COUNT_KEY);
        preferences = PreferenceUtils.getPreferences(CoreApplication.getAppContext());
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    private Drawable createBadgeBackground(Context context) {
        int color = context.getResources().getColor(R.color.color_e5281f);
        int borderColor = context.getResources().getColor(R.color.color_e5281f);
        int borderWidth = DisplayUtils.dipToPx(0.5f);
        return new BadgeDrawable(color, borderColor, borderWidth);
    }

    @Override
    public void initScrollListeners() {
        mTopbarShopCartNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle msgCenterData = null;
                if (getArguments() != null) {
                    msgCenterData = getArguments().getBundle("message_center_config");
                }
                if (msgCenterData == null) {
                    msgCenterData = new Bundle();
                }
                ARouter.getInstance().build("/message_center/").with(msgCenterData).navigation();
            }
        });

        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsData == null) {
                    return;
                }

                SettingsData.RightItemData searchData = settingsData.getSearch();
                if (searchData == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("template", searchData.getTemplate());
                bundle.putString("query", searchData.getQuery());
                ARouter.getInstance().build(RouteMapper.resolvePathOrDefault(searchData.getTemplate(), "/home/")).with(bundle).navigation();
                StatisticManager.getInstance().onEvent("index", "search");
            }
        });
        web_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面变化
                scrollLayout.getHelper().setProvider((ScrollHelper.ScrollableViewProvider) pagerAdapter.getItem(position));
                if (presenter != null && !CollectionUtils.isEmpty(presenter.getTabs()) && position < presenter.getTabs().size()) {
                    List<TabItem> tabs = presenter.getTabs();
                    CallbackDispatcher.getBuilder().url(tabs.get(position).getStat_url()).build().execute(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (maxY <= 0 || tabAdapter == null || magicIndicator.getNavigator() == null) {
                    return;
                }

                float progress = Math.abs((float) currentY / maxY);
                Logger.debug("loveavery", "currentY-->" + currentY + "maxY-->" + maxY);
                Logger.debug("loveavery", "progress-->" + progress);
                int startColor = Color.WHITE;
                int endColor = getResources().getColor(R.color.color_e5281f);
                int evaluatorColor = (int) argbEvaluator.evaluate(progress, startColor, endColor);
                magicIndicator.setBackgroundColor(evaluatorColor);
                tabAdapter.updateColors(progress);
                magicIndicator.getNavigator().notifyDataSetChanged();

            }
        });
    }

    @Override
    public void refreshData() {
        emptyView.showContent();
        presenter.requestTabData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null) {
            List<Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    fragment.setUserVisibleHint(isVisibleToUser);
                }
            }
        }

        if (presenter != null) {
            presenter.setFragmentVisible(isVisibleToUser);

            if (sdkLevel < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.color_transparent));
            }
        }
    }

    @Override
    public void clearTabs() {
        emptyView.showEmptyMessage(getContext().getResources().getString(R.string.content_null));
    }

    @Override public void showTabs(List<TabItem> tabs) {
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        if (null != emptyView) {
            emptyView.showContent();
        }


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        tabAdapter = new HomeTabAdapter(getContext(), tabs, web_viewpager);
        if (tabs.size() < 5) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(tabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, web_viewpager);

        if (tabs.size() == 1) {
            ViewUtils.setVisibleOrGone(magicIndicator, true);
        } else {
            ViewUtils.setVisibleOrGone(magicIndicator, false);
        }
    }

    @Override public void setFragments(final List<Fragment> fragments) {
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getFragmentManager(), fragments);
            web_viewpager.setAdapter(pagerAdapter);
            scrollLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.getHelper().setProvider((ScrollHelper.ScrollableViewProvider) fragments.get(0));
                }
            }, 100);

        } else {
            pagerAdapter.setFragments(fragments);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("setting_data", settingsData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        String moduleName = getModuleName();

        if (StringUtils.isEmpty(moduleName)) {
            return;
        }

        String[] moduleNames = event.getModuleName();
        if (moduleNames == null) {
            return;
        }

        boolean contains = false;
        for (int i = 0; i < moduleNames.length; i++) {
            if (moduleName.equals(moduleNames[i])) {
                contains = true;
                break;
            }
        }

        if (contains) {
            reloadTabs();
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    private void reloadTabs() {
        presenter.requestTabData(true);
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals(ImManager.UNREAD_COUNT_KEY)) {
            //未读消息数量更新
            long unreadMessageCount = ImManager.getInstance().getUnreadMessageCount();
            mTopbarShopCartNum.setNumber(unreadMessageCount);
        }
    }
}
