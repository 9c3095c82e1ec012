/*
 * Hosts the main tabbed screen at route /home/: a ViewPager of pages driven by a BottomBarView,
 * with MainPresenter building the tabs and this class serving as its MainView. onCreate records
 * whether the screen is being recreated; initListener, initViews and initData then register
 * listeners, set up the pager and ask the presenter to load, after which the saved tab is clicked
 * again. Badge counts come from shared preferences and the IM manager, and they refresh when those
 * preferences or EventBus skin events change. Back has to be pressed twice within two seconds to
 * close, and onDestroy undoes the EventBus and preference registrations.
 */
package com.calravo.taodada.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.route.RouteMapper;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.agent.StatisticAgent;
import com.priletor.core.CoreApplication;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.taodada.R;
import com.calravo.taodada.im.ImManager;
import com.calravo.taodada.main.base.MainMask;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.skin.FreshEvent;
import com.calravo.taodada.main.skin.SkinChangeEvent;
import com.calravo.taodada.main.skin.SkinEvent;
import com.calravo.taodada.main.tab.MainPresenter;
import com.calravo.taodada.main.tab.MainView;
import com.calravo.taodada.update.UpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

@Route(path = "/home/")
public class MainActivity extends BaseActivity<MainPresenter> implements
        SharedPreferences.OnSharedPreferenceChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener, BottomBarView.OnCheckedChangeListener, MainView {
    private static final String TAG = "MainActivity";

    //当前选中的tab
    private int selectedTab;

    /**
     * Injected by MainActivity_MembersInjector from the same PreferenceStore provider the base
     * class receives.
     */
    PreferenceStore dataManager;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.bottom_bar_view)
    BottomBarView mBottomBarView;

    // 点击背面退出所需
    private long lastBackPressTime;
    private MainMask loadingDialog;

    private Drawable background;
    // Recreated from a saved state: the saved tab is clicked again once the tabs exist.
    private boolean pushLaunched;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * With onCreate's argument both conditions agree; a bundle without the key restores tab 0.
     */
    private void restoreTabState(final Bundle savedInstanceState, boolean pushLaunched) {
        this.pushLaunched = pushLaunched;
        if (pushLaunched && savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("current_selected_tab_index", 0);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private void handleBackPress() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10,000 ms stores 10,000; another at 11,500 is 1,500 ms later, not over 2000, so
        // the activity finishes, while one at 12,500 shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void initListener() {
        // Unregistered in onDestroy; this listener drives the badge updates in
        // onSharedPreferenceChanged.
        PreferenceUtils.getPreferences(CoreApplication.getAppContext())
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void initViews() {
        // A limit of 10 keeps up to ten pages on each side alive, so tab fragments are not
        // destroyed when switching tabs.
        mViewpager.setOffscreenPageLimit(10);
        mViewpager.addOnPageChangeListener(this);
        mBottomBarView.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy; the @Subscribe methods below receive events only
        // after this.
        EventBus.getDefault().register(this);
        presenter.checkUpdate();
        presenter.initMain();

        presenter.refreshCartCount();
        if (pushLaunched) {
            try {
                // Clicking the child view replays a user tap on the saved tab; getChildAt gives
                // null for an index past the last child, which the NullPointerException catch
                // absorbs.
                mBottomBarView.getChildAt(selectedTab).performClick();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that pushLaunched and selectedTab are set before any setup
        // in the base class.
        restoreTabState(savedInstanceState, savedInstanceState != null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added
            // for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Content is laid out under the status bar, and the stable flag keeps its insets from
            // changing when bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //status bar background color
            window.setStatusBarColor(getResources().getColor(R.color.color_484848));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending statistics are flushed and uploaded as the main screen goes away.
        StatisticManager.getInstance().flush();

        StatisticAgent.upload(CoreApplication.getAppContext());

        EventBus.getDefault().unregister(this);
        PreferenceUtils.getPreferences(CoreApplication.getAppContext()).unregisterOnSharedPreferenceChangeListener(this);

        // The dialog is dismissed before the reference is dropped, so its window is not left
        // attached to a destroyed activity.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            loadingDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        // Only intents with a non-empty template extra open a tab; one special value is mapped to
        // the NATIVE_CONVERSATION tab, and every other value goes to openTab unchanged, together
        // with all extras.
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("template"))) {
            if (intent.getStringExtra("template").equals("TENCENT_CUSTOMER")) {
                presenter.openTab("NATIVE_CONVERSATION", intent.getExtras());
            } else {
                presenter.openTab(intent.getStringExtra("template"), intent.getExtras());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that restoreTabState reads; selectedTab follows onPageSelected, so the visible
        // page is what gets saved.
        outState.putInt("current_selected_tab_index", selectedTab);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        //获取未读私信数变化的时候，更新徽章的显示
        if ((key.equals(ImManager.UNREAD_COUNT_KEY)
                || key.equals("tencent_group_chat_unread_message"))
                && presenter != null && presenter.getAppConfig().hasNativeConversationTab()) {
            showBadges();            //直接调用更新UI
        }

        // goodscartNum is the value notifyPagerChanged reads, so a change to it refreshes that
        // badge.
        if (key.equals("goodscartNum")) {
            notifyPagerChanged();
        }

    }

    private long getUnreadMessageCount() {
        return ImManager.getInstance().getUnreadMessageCount();
    }


    /**
     * 如果有更新，本页面方向退出主框架
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SkinChangeEvent event) {
        if (event != null && presenter != null) {
            presenter.updateCartBadge(event.getData());
        }
    }

    /**
     * 皮肤信息修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SkinEvent event) {
        // Tab icons are reapplied only while background is null.
        if (event != null && presenter != null && background == null) {
            presenter.applyTabIcons();
        }
    }

    @Override
    public BottomBarView getBottomBar() {
        return mBottomBarView;
    }

    @Override
    public void setPagerAdapter(MainPagerAdapter adapter) {
        mViewpager.setAdapter(adapter);
    }

    @Override
    public ViewPager getViewPager() {
        return mViewpager;
    }

    @Override
    public void onTabChanged(int selected, int tabCount) {
        // Status bar color depends on position. Example: with 5 tabs, selected 4 gives 4 + 1 == 5
        // and the red color, while 0 to 3 give the dark one; below Lollipop only the statistics
        // run.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The last tab gives the red bar; every other tab gives the dark one.
            if (selected + 1 == tabCount) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_e5281f));
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_1f1f1f));
            }
        }
        // Records the selected tab. Index 3 is logged as "index"/"news".
        switch (selected) {
            case 0:
                StatisticManager.getInstance().onEvent("index", "tab");
                break;
            case 1:
                StatisticManager.getInstance().onEvent("category", "tab");
                break;
            case 2:
                StatisticManager.getInstance().onEvent("vip", "tab");
                break;
            case 3:
                StatisticManager.getInstance().onEvent("index", "news");
                break;
            case 4:
                StatisticManager.getInstance().onEvent("order", "tab");
                break;
            // Indices past 4 record nothing.
            default:
                break;
        }
    }

    @Override
    public void showBadges() {
        // The badge is set only when the conversation tab index resolves to a tab; the (int) cast
        // keeps only the low 32 bits of the long count.
        if (presenter != null && getBottomBar() != null && getBottomBar().findTab(presenter.getNativeConversationTabIndex()) != null) {
            int messageCount = (int) getUnreadMessageCount();
            getBottomBar().findTab(presenter.getNativeConversationTabIndex()).getBadge().setCount(messageCount);
        }

    }

    @Override
    public void notifyPagerChanged() {
        if (presenter != null && getBottomBar() != null && getBottomBar().findTab(presenter.getVipTabIndex()) != null) {
            // Reads the cart count saved under goodscartNum, 0 when absent, and shows it on the
            // VIP tab's badge.
            int count = (int) PreferenceUtils.getLong(CoreApplication.getAppContext(), "goodscartNum", 0L);
            getBottomBar().findTab(presenter.getVipTabIndex()).getBadge().setCount(count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedTab on the visible page so that onSaveInstanceState stores it.
        selectedTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBottomBarChecked(BottomBarView bottomBarView, @IdRes int checkedId, int position) {
        // Tab selection logic lives in the presenter.
        presenter.onTabSelected(bottomBarView, checkedId, position);
    }

    private void openSearch() {
        // Without presenter settings or a search entry there is nothing to open.
        if (presenter == null || presenter.getSettingsData() == null) {
            return;
        }

        SettingsData.RightItemData settings = presenter.getSettingsData().getSearch();
        if (settings == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("template", settings.getTemplate());
        bundle.putString("query", settings.getQuery());

        // The route comes from the template through RouteMapper, falling back to /home/; the
        // bundle carries template and query to the target.
        ARouter.getInstance().build(RouteMapper.resolvePathOrDefault(settings.getTemplate(), "/home/")).with(bundle)
                .navigation();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
            case R.id.tv_title:
                // Refresh and title clicks act only on page 3; on other pages they are ignored.
                if (mViewpager == null || presenter == null) {
                    return;
                }
                int position = mViewpager.getCurrentItem();
                if (position != 3) {
                    return;
                }
                // Example: module news becomes the array ["news"], and its text form is stored, so
                // FreshEvent gets {"module":"[\"news\"]"}; an empty tab JSON posts nothing.
                String json = presenter.getTabJson(position);
                if (!StringUtils.isEmpty(json)) {
                    String module = JsonUtils.getField(json, "module", String.class);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(module);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("module", jsonArray.toString());

                    EventBus.getDefault().post(new FreshEvent(jsonObject.toJSONString()));
                }
                break;
            case R.id.search_container:
                openSearch();
                // Logged even when openSearch returned early.
                StatisticManager.getInstance().onEvent("index", "search");
                break;
            default:
                break;
        }
    }
}
