/*
 * Drives the main screen's bottom tab bar and pager. initMain reads tab configs from appConfig,
 * builds one bottom-bar item and one fragment per config in the same order, hands the fragments to
 * a MainPagerAdapter, applies skin icons when allowed and may jump to a tab named in the
 * arguments. A tab tap goes through onTabSelected to selectTab, which moves the pager, animates
 * the item, tells the view and logs an event. The fragments list, appConfig's module-name list and
 * the bottom-bar children share indexes, so one position means one tab everywhere.
 */
package com.calravo.taodada.main.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.priletor.basebusiness.domain.base.BlankResponse;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.widget.badge.Badge;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarTabItem;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.taodada.utils.FileUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.taodada.MainFragment;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.account.domain.TabConfig;
import com.calravo.taodada.home.HomeFragment;
import com.calravo.taodada.home.HomeNewFragment;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.taodada.main.MainPagerAdapter;
import com.calravo.taodada.main.domain.BottomTabResBean;
import com.calravo.taodada.main.domain.CartNumResponse;
import com.calravo.taodada.main.domain.SettingsData;
import com.calravo.taodada.main.presenter.BlankPresenter;
import com.calravo.taodada.main.presenter.CartNumPresenter;
import com.calravo.taodada.main.skin.FreshEvent;
import com.calravo.taodada.skin.SkinService;
import com.calravo.taodada.update.UpdateManager;
import com.calravo.taodada.webview.component.WebViewParams;
import com.calravo.taodada.webview.webviewFragment.MainWebViewFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BaseResponsePresenter<MainView, BlankPresenter, BlankResponse> implements BlankPresenter.BlankView {


    /**
     * MainPresenterMembersInjector assigns these three fields directly; updateCartBadge writes the
     * cart count into this store.
     */
    PreferenceStore cacheStore;
    /**
     * Loads the cart count for refreshCartCount; disposed and cleared in onDestroy.
     */
    CartNumPresenter cartLoader;
    /**
     * Supplies tab configs, module names, colors, icon resources and settings; set to null in
     * onDestroy.
     */
    MainFragment appConfig;
    /**
     * tab fragments
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MainPagerAdapter pagerAdapter;

    /**
     * Picks the fragment type from the template string. A null config or an unmatched template
     * yields an empty Fragment, so the tab still has a page and indexes stay aligned. Only
     * CCT_HOME_BUYING builds arguments through createTabArgs; the conversation branch passes this
     * presenter's own arguments unchanged.
     */
    private Fragment createFragment(TabConfig mode) {
        if (mode == null) return new Fragment();

        String template = mode.getTemplate();
        if ("WEB".equals(template)) {
            MainWebViewFragment fragment = new MainWebViewFragment();
            fragment.setArguments(createWebArgs(mode));
            return fragment;
        } else if ("NATIVE_CONVERSATION".equals(template)) {
            Bundle bundle = getArguments();
            return MessageCenterFragment.newInstance(bundle);
        } else if ("CCT_HOME".equals(template)) {
            HomeFragment homeFragment = HomeFragment.newInstance(null);
            homeFragment.setModuleName(mode.getModule());
            return homeFragment;
        } else if ("CCT_HOME_BUYING".equals(template)) {
            HomeNewFragment homeFragment = HomeNewFragment.newInstance(createTabArgs(mode));
            homeFragment.setModuleName(mode.getModule());
            return homeFragment;
        } else {
            return new Fragment();
        }
    }

    /**
     * Returns null unless the template is exactly WEB; otherwise the query is parsed as JSON into
     * WebViewParams, flagged as the main page without status-bar cover, tagged with the module and
     * stored with the settings under params and setting_data.
     */
    private Bundle createWebArgs(TabConfig tabConfig) {
        if (TextUtils.isEmpty(tabConfig.getTemplate()) || !tabConfig.getTemplate().equals("WEB"))
            return null;

        WebViewParams webViewParams = JSON.parseObject(tabConfig.getQuery(), WebViewParams.class);
        webViewParams.setMainWeb(true);
        webViewParams.setCoverStatusBar(false);
        webViewParams.setModuleName(tabConfig.getModule());
        Bundle bundle = new Bundle();

        bundle.putSerializable("params", webViewParams);
        bundle.putSerializable("setting_data", getSettingsData());

        return bundle;
    }

    /**
     * Like createWebArgs, but also accepts CCT_HOME_BUYING, hides the top bar and nests this
     * presenter's arguments under message_center_config.
     */
    private Bundle createTabArgs(TabConfig tabConfig) {
        if (TextUtils.isEmpty(tabConfig.getTemplate()) || !(tabConfig.getTemplate().equals("WEB") || tabConfig.getTemplate().equals("CCT_HOME_BUYING")))
            return null;

        WebViewParams webViewParams = JSON.parseObject(tabConfig.getQuery(), WebViewParams.class);
        webViewParams.setMainWeb(true);
        webViewParams.setCoverStatusBar(false);
        webViewParams.setShowTopBar(false);
        webViewParams.setModuleName(tabConfig.getModule());
        Bundle bundle = new Bundle();

        bundle.putSerializable("params", webViewParams);
        bundle.putSerializable("setting_data", getSettingsData());
        bundle.putBundle("message_center_config", getArguments());

        return bundle;
    }


    public void checkUpdate() {
        UpdateManager.check(getActivity());
    }

    /**
     * setupTabs must run first: it fills the fragments that setupPager hands to the adapter and
     * creates the bottom-bar children openTab clicks. With a non-empty template argument, one
     * fixed value is redirected to the NATIVE_CONVERSATION tab and any other value is looked up as
     * is.
     */
    public void initMain() {
        setupTabs();
        setupPager();

        applySkin();
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString("template"))) {
            if (getArguments().getString("template").equals("TENCENT_CUSTOMER")) {
                openTab("NATIVE_CONVERSATION", getArguments());
            } else {
                openTab(getArguments().getString("template"), getArguments());
            }
        }
    }

    /**
     * Skin icons are applied only when the view is attached, NetworkManager reports it is not
     * initialized and SkinService has a skin.
     */
    private void applySkin() {
        if (view == null) return;
        NetworkManager networkManager = NetworkManager.getInstance();
        if (networkManager.isInitialized()) return;
        if (!SkinService.hasSkin()) return;

        applyTabIcons();
    }

    /**
     * Checks <files directory>/skin/<fileName>, e.g. tab.png gives .../skin/tab.png.
     */
    private boolean skinFileExists(String fileName) {
        String path = FileUtils.getFilesDirectory(getActivity())
                + File.separator
                + "skin"
                + File.separator
                + fileName;
        return new File(path).exists();
    }

    /**
     * Reads from the same skin folder; Drawable.createFromPath returns null when the file cannot
     * be decoded.
     */
    private Drawable loadSkinDrawable(String fileName) {
        String path = FileUtils.getFilesDirectory(getActivity())
                + File.separator
                + "skin"
                + File.separator
                + fileName;
        return Drawable.createFromPath(path);
    }

    /**
     * Each config's module name is recorded, then used to look up drawable resources in
     * appConfig.getTabs(); a tab without an entry gets no drawables here. The module-name list is
     * cleared first so its positions match the tabs built in this pass, which indexOfTab relies
     * on.
     */
    private void setupTabs() {
        List<TabConfig> tabs = appConfig.getTabConfigs();
        List<BottomBarTabItem> bottomBarTabItems = new ArrayList<>();
        appConfig.getModuleNames().clear();
        for (int i = 0; i < tabs.size(); i++) {
            TabConfig config = tabs.get(i);

            appConfig.getModuleNames().add(config.getModule());

            BottomBarTabItem item = new BottomBarTabItem();
            String moduleName = appConfig.getModuleNames().get(i);
            BottomTabResBean bottomTabResBean = appConfig.getTabs().get(moduleName);
            if (bottomTabResBean != null) {
                item.setSelectedDrawable(getContext().getResources().getDrawable(bottomTabResBean.getSelectedDrawableRes()));
                item.setNormalDrawable(getContext().getResources().getDrawable(bottomTabResBean.getNormalDrawableRes()));
            }
            item.setTitle(config.getTitle());
            item.setSelectedColor(appConfig.getSelectedColor());
            item.setNormalColor(appConfig.getNormalColor());
            item.setTextSize(11);
            item.setPosition(1);
            bottomBarTabItems.add(item);

            fragments.add(createFragment(config));
        }

        view.getBottomBar()
                .setUpBottomView(bottomBarTabItems);
        // Badges are styled only after setUpBottomView, since setupBadges reads the bar's item
        // views.
        setupBadges();
        if (appConfig.hasNativeConversationTab()) {
            view.showBadges();
        }

        view.notifyPagerChanged();
    }

    /**
     * Gives every existing badge the same offsets and a one-unit white border; missing item views
     * or badges are skipped.
     */
    private void setupBadges() {
        if (view == null) return;

        BottomBarView bottomBar = view.getBottomBar();
        if (bottomBar == null) return;

        int itemCount = bottomBar.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            BottomBarItemView bottomBarItemView = bottomBar.getItemView(i);
            if (bottomBarItemView == null) continue;

            Badge badge = bottomBarItemView.getBadge();
            if (badge == null) continue;

            badge.setPosition(10, -2, true);
            badge.setBorder(Color.WHITE, 1, true);
        }
    }

    private void setupPager() {
        pagerAdapter = new MainPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        view.setPagerAdapter(pagerAdapter);
    }

    /**
     * Only the selected position is used; the bar and tabId are ignored.
     */
    public void onTabSelected(BottomBarView bottomBarView, @IdRes int tabId, int selected) {
        selectTab(selected);
    }

    /**
     * The statistic event sends the index as text, e.g. 2 becomes "2".
     */
    private void selectTab(final int selected) {
        if (view != null && view.getViewPager() != null)
            view.getViewPager().setCurrentItem(selected);
        animateTab(selected);

        if (view != null)
            view.onTabChanged(selected, fragments.size());
        StatisticManager.getInstance().onEvent("tab", "" + selected);
    }


    /**
     * Pulses the item: both axes go 1, 0.8, 1, 1.2, 1 together over 300 ms. An index past the last
     * child returns early, e.g. with 4 children index 4 is ignored.
     */
    public void animateTab(int selected) {
        if (selected > view.getBottomBar().getChildCount() - 1) return;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view.getBottomBar().getItemView(selected), "scaleX", 1f, 0.8f, 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view.getBottomBar().getItemView(selected), "scaleY", 1f, 0.8f, 1f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    /**
     * Resolves the template to an index (0 when unknown), clicks that bottom-bar child as a tap
     * would, then posts a FreshEvent with the query argument, which may be null. Data is requested
     * only when a query is present, and a MessageCenterFragment at that index gets the arguments
     * and current visibility before showing content.
     */
    public void openTab(String template, Bundle args) {
        int index = indexOfTab(template);
        if (view.getBottomBar()
                .getChildAt(index) == null)
            return;

        view.getBottomBar()
                .getChildAt(index)
                .performClick();


        EventBus.getDefault()
                .post(new FreshEvent(args.getString("query")));
        if (args.getString("query") != null) {
            presenter.requestData();
        }

        if (!CollectionUtils.isEmpty(fragments) && fragments.get(index) instanceof MessageCenterFragment) {
            ((MessageCenterFragment) fragments.get(index)).restoreState(args, isUserVisible());
            ((MessageCenterFragment) fragments.get(index)).showContent();
        }
    }

    /**
     * Compares tab against the names appConfig.mapTabNames builds from the module names and
     * returns the first match's position; empty input, no module names or no match give 0, e.g.
     * mapped [A, B, C] with C gives 2, with D gives 0.
     */
    private int indexOfTab(String tab) {
        if (StringUtils.isEmpty(tab))
            return 0;

        List<String> tabsData = appConfig.getModuleNames();
        if (tabsData == null || tabsData.size() <= 0)
            return 0;

        List<String> tabs = appConfig.mapTabNames(tabsData);
        for (int i = 0; i < tabs.size(); i++) {
            String modeName = tabs.get(i);
            if (tab.equals(modeName))
                return i;
        }
        return 0;
    }

    public void refreshCartCount() {


        // The result is dropped when the view is gone or destroyed or the response is unsuccessful
        // or empty; errors are ignored.
        cartLoader.loadCartNum(new CartNumPresenter.CartNumCallback() {
            @Override
            public void onSuccess(final CartNumResponse response) {
                if (view == null || view.isViewDestroyed()) return;

                if (response == null || !response.isSuccess() || !response.hasData()) return;

                updateCartBadge(response.getData()
                        .getGoodscart_num());
            }

            @Override
            public void onError() {

            }
        });
    }

    public int getVipTabIndex() {
        return appConfig.getVipTabIndex();
    }

    public int getNativeConversationTabIndex() {
        return appConfig.getNativeConversationTabIndex();
    }

    /**
     * Releases the cart loader before base teardown; afterwards appConfig is null, which
     * getTabJson checks for.
     */
    @Override
    public void onDestroy() {
        if (cartLoader != null) {
            cartLoader.dispose();
            cartLoader = null;
        }
        appConfig = null;
        super.onDestroy();
    }


    public SettingsData getSettingsData() {

        return appConfig.getSettings();
    }

    /**
     * Returns an empty string when appConfig is gone, has no configs or the index is out of range,
     * e.g. index 3 with 3 configs.
     */
    public String getTabJson(int index) {
        String json = "";
        if (appConfig == null || CollectionUtils.isEmpty(appConfig.getTabConfigs())) {
            return json;
        }
        if (index >= 0 && index < appConfig.getTabConfigs().size()) {
            json = JsonUtils.toJson(appConfig.getTabConfigs().get(index));
        }
        return json;
    }

    /**
     * Walks bar items by position and swaps in skin icons only when both the normal and checked
     * files exist; setIcons takes the checked drawable first.
     */
    public void applyTabIcons() {
        if (view == null || view.getBottomBar() == null) return;

        BottomBarView bottomBar = view.getBottomBar();
        int itemCount = bottomBar.getChildCount();
        List<TabConfig> configs = appConfig.getTabConfigs();

        for (int i = 0; i < itemCount; i++) {
            TabConfig config = configs.get(i);
            if (config == null) continue;
            if (skinFileExists(config.getIcon_name()) && skinFileExists(config.getChecked_icon_name()))
                bottomBar.getItemView(i)
                        .setIcons(
                                loadSkinDrawable(config.getChecked_icon_name()),
                                loadSkinDrawable(config.getIcon_name())
                        );
        }
    }

    /**
     * Stores the count as a long under goodscartNum; nothing happens when cacheStore is null.
     */
    public void updateCartBadge(final int count) {
        if (cacheStore != null)
            cacheStore.putLong("goodscartNum", count);
    }

    public MainFragment getAppConfig() {
        return appConfig;
    }
}
