package com.calravo.taodada.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.priletor.basebusiness.mvp.BaseFragment;
import com.priletor.basebusiness.view.emptyview.EmptyView;
import com.priletor.core.network.okhttp.dispatch.CallbackDispatcher;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.calravo.taodada.R;
import com.calravo.taodada.home.mvp.HomeFragmentPresenter;
import com.calravo.taodada.home.model.TabItem;
import com.calravo.taodada.home.view.HomeContract;
import com.calravo.taodada.home.view.HomeTabAdapter;
import com.calravo.taodada.main.MainPagerAdapter;
import com.calravo.taodada.main.skin.FreshEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements HomeContract.HomeTabListView {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.web_viewpager)
    ViewPager web_viewpager;
    @BindView(R.id.emptyview)
    EmptyView emptyView;

    private MainPagerAdapter pagerAdapter;
    private String moduleName; // 用来记录该模块名字 用于刷牌

    public static HomeFragment newInstance(@Nullable Bundle arguments) {
        HomeFragment fragment = new HomeFragment();
        if (null != arguments) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public void setArguments(Bundle arguments, boolean isRestore) {
        if (null == arguments) {
            return;
        }
        String moduleName = arguments.getString("module_name");
        if (StringUtils.isEmpty(moduleName)) {
            return;
        }
        setModuleName(moduleName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initScrollListeners() {
        web_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //页面变化
                if (presenter != null && !CollectionUtils.isEmpty(presenter.getTabs()) && position < presenter.getTabs().size()) {
                    List<TabItem> tabs = presenter.getTabs();
                    CallbackDispatcher.getBuilder().url(tabs.get(position).getStat_url()).build().execute(null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void refreshData() {
        presenter.requestTabData(false);
    }

    @Override public void showTabs(List<TabItem> tabs) {
        if (CollectionUtils.isEmpty(tabs)) {
            return;
        }
        if (null != emptyView) {
            emptyView.showContent();
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        HomeTabAdapter homeTabAdapter = new HomeTabAdapter(getContext(), tabs, web_viewpager);
        if (tabs.size() < 5) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setAdjustMode(false);
        }
        commonNavigator.setAdapter(homeTabAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, web_viewpager);

        if (tabs.size() == 1) {
            ViewUtils.setVisibleOrGone(magicIndicator, true);
        } else {
            ViewUtils.setVisibleOrGone(magicIndicator, false);
        }

    }

    @Override public void setFragments(List<Fragment> fragments) {
        if (pagerAdapter == null) {
            pagerAdapter = new MainPagerAdapter(getFragmentManager(), fragments);
            web_viewpager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
        }

    }

    @Override public void clearTabs() {
        emptyView.showEmptyMessage(getContext().getResources().getString(R.string.content_null));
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
            fetchTabs();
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
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void fetchTabs() {
        presenter.requestTabData(true);
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

}
