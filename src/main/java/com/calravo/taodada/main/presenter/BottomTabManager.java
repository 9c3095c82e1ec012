/*
 * Keeps the bottom tab bar's layout: six built-in tabs in a fixed order, and tab settings read
 * from the preference store under "tab_config". When no stored bottom tabs exist, it uses settings
 * built from the built-in tabs. getSettings caches its result, and the other lookups build on it.
 * getTabConfigs turns it into positioned TabConfig objects. getTabIndex and hasTab search a
 * module-name list that is filled once from those settings. Storage must be injected before any of
 * these are called.
 */
package com.calravo.taodada.main.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.priletor.core.json.JsonUtils;
import com.priletor.core.preference.PreferenceStore;
import com.calravo.core.utils.collection.CollectionUtils;
import com.calravo.taodada.R;
import com.calravo.taodada.account.domain.TabConfig;
import com.calravo.taodada.main.domain.BottomTabResBean;
import com.calravo.taodada.main.domain.SettingsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 底部tab管理类
 */
public class BottomTabManager {
    /**
     * Package-visible so BottomTabManager_MembersInjector can assign them after construction; they
     * are still null while the constructor runs.
     */
    Context context;
    PreferenceStore storage;

    private static final String TAG = BottomTabManager.class.getSimpleName();

    /**
     * Cached on first getSettings call and never reloaded, so later changes to the stored
     * "tab_config" are not seen by this instance.
     */
    private SettingsData settings;

    /**
     * Built once from settings by getTabConfigs and reused while it stays non-empty.
     */
    private List<TabConfig> tabConfigs;

    /**
     * Index order matters: index 3 is the cart tab used by getVipTabIndex, index 4 is the
     * conversation tab, and mapTabNames maps by these same positions.
     */
    protected String[] tabKeys = {
            "CHUCHUTUI_HOME",
            "TOP_CATEGORY",
            "TAOBAOKE",
            "SHOP_CART",
            "NATIVE_CONVERSATION",
            "SHOP_ORDER_LIST"
    };
    /**
     * Insertion order is kept, so the default settings list the tabs in the order initTabs adds
     * them, with ids 0 to 5.
     */
    protected LinkedHashMap<String, BottomTabResBean> tabs = new LinkedHashMap<>();
    /**
     * One list is reused across mapTabNames calls, so a list returned earlier changes when the
     * method runs again.
     */
    private List<String> mappedTabNames;

    /**
     * Module names in bottom-tab order; getTabIndex and hasTab share it, and whichever runs first
     * fills it.
     */
    private List<String> moduleNames = new ArrayList<>();

    /**
     * initTabs only fills the in-memory map; it does not touch storage, which is still unset here.
     */
    public BottomTabManager() {
        initTabs();
    }

    protected void initTabs() {
        // Clearing first means repeated calls always leave exactly the six entries below.
        tabs.clear();

        //home
        tabs.put(tabKeys[0], new BottomTabResBean(tabKeys[0], "CCT_HOME_BUYING",
                R.drawable.icon_home_checked, R.drawable.icon_home_normal,
                "首页", "http://master-ck.webapp.example/shop/index.html?isTab=1",
                "https://app-h5.webapp.example/shop/index.html?isTab=1"));
        //category
        tabs.put(tabKeys[1], new BottomTabResBean(tabKeys[1], "WEB",
                R.drawable.icon_category_checked, R.drawable.icon_category_normal,
                "搜索",
                "http://master-ck.webapp.example/shop/static/classify/classify.html?isTab=1&ccj_client_type=2&goback=0",
                "https://app-h5.webapp.example/shop/static/classify/classify.html?isTab=1&ccj_client_type=2&goback=0"));
        //taobaoke
        tabs.put(tabKeys[2], new BottomTabResBean(tabKeys[2], "WEB",
                R.drawable.icon_taoke, R.drawable.icon_taoke,
                "超级淘", "http://master.m.mallapp.example/shop/static/userCenter.html?goback=0&isTab=1",
                "https://m.mallapp.example/shop/static/user/userCenter.html?goback=0&isTab=1"));
        //cart
        tabs.put(tabKeys[3], new BottomTabResBean(tabKeys[3], "WEB",
                R.drawable.icon_shop_checked, R.drawable.icon_shop_normal,
                "购物车",
                "http://master-ck.webapp.example/shop/static/vipShoppingGuide/vip_router.html?isTab=1&gobak=0",
                "https://app-h5.webapp.example/shop/static/vipShoppingGuide/vip_router.html?isTab=1&gobak=0"));
        //native conversation
        tabs.put(tabKeys[4], new BottomTabResBean(tabKeys[4], "NATIVE_CONVERSATION",
                R.drawable.icon_message_selected, R.drawable.icon_message_unselected,
                "消息", "", ""));
        //user center
        tabs.put(tabKeys[5], new BottomTabResBean(tabKeys[5], "WEB",
                R.drawable.icon_personal_checked, R.drawable.icon_personal_normal,
                "我的", "http://master.m.mallapp.example/shop/static/userCenter.html?goback=0&isTab=1",
                "https://m.mallapp.example/shop/static/user/userCenter.html?goback=0&isTab=1"));

    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public HashMap<String, BottomTabResBean> getTabs() {
        return tabs;
    }

    /**
     * Each bottom-tab item becomes a TabConfig whose position is its list index, so with the six
     * defaults the positions run 0 to 5. The subtitle is set from the item's title.
     */
    public List<TabConfig> getTabConfigs() {
        if (tabConfigs == null) {
            tabConfigs = new ArrayList<>();
        }
        // An empty list triggers a rebuild, so the list is only built once settings yield items.
        if (tabConfigs.size() <= 0) {
            //将settings中的底部tab配置转为TabConfig列表
            List<SettingsData.TabInfo.TabItem> tabItems = getSettings().getTab_info().getBottom_tab();
            for (int i = 0; i < tabItems.size(); i++) {
                SettingsData.TabInfo.TabItem tabItem = tabItems.get(i);
                TabConfig config = new TabConfig();
                config.setTemplate(tabItem.getTemplate());
                config.setQuery(tabItem.getQuery());

                config.setPosition(i);
                config.setTitle(tabItem.getTitle());
                config.setSubTitle(tabItem.getTitle());
                config.setModule(tabItem.getModule());
                config.setIcon_name(tabItem.getIcon_name());
                config.setChecked_icon_name(tabItem.getChecked_icon_name());
                tabConfigs.add(config);
            }
        }
        return tabConfigs;
    }

    /**
     * Returns the cached settings when present. Otherwise it parses the stored JSON, and if that
     * gives null or no bottom tabs, it synthesizes settings from the built-in tabs.
     */
    public SettingsData getSettings() {
        if (settings != null) {
            return settings;
        }

        String set = storage.getString("tab_config", "");
        // Whatever fromJson returns is checked below, and a null result falls through to the
        // defaults.
        settings = JsonUtils.fromJson(set, SettingsData.class);

        if (settings == null || settings.getTab_info() == null ||
                settings.getTab_info().getBottom_tab() == null ||
                settings.getTab_info().getBottom_tab().size() == 0) {
            // Each built-in tab becomes an item with a running id, its template, title and module,
            // and a query that is a JSON object holding only its release URL under "url".
            settings = new SettingsData();
            List<SettingsData.TabInfo.TabItem> bottom_tab = new ArrayList<>();
            int position = 0;
            Iterator<String> iterator = tabs.keySet().iterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                BottomTabResBean bean = tabs.get(k);
                SettingsData.TabInfo.TabItem item = new SettingsData.TabInfo.TabItem();
                item.setId(position);
                JSONObject obj = new JSONObject();
                item.setTemplate(bean.getTemplate());
                obj.put("url", bean.getTabReleaseUrl());
                item.setQuery(obj.toJSONString());
                item.setTitle(bean.getTabName());
                item.setModule(bean.getModuleName());
                bottom_tab.add(item);
                position++;
            }
            SettingsData.TabInfo tabInfo = new SettingsData.TabInfo();
            tabInfo.setBottom_tab(bottom_tab);
            settings.setTab_info(tabInfo);
        }
        return settings;
    }

    /**
     * Returns the position of the first bottom tab whose module equals key, or getDefaultTabIndex
     * when none matches. For modules [A, B, C], "C" gives 2 and "Z" gives 0. key must be non-null.
     */
    public int getTabIndex(String key) {
        if (moduleNames.size() == 0) {
            List<SettingsData.TabInfo.TabItem> bottom_tab = getSettings().getTab_info().getBottom_tab();
            for (SettingsData.TabInfo.TabItem item : bottom_tab) {
                moduleNames.add(item.getModule());
            }
        }
        for (int i = 0; i < moduleNames.size(); i++) {
            if (key.equals(moduleNames.get(i))) {
                return i;
            }
        }
        return getDefaultTabIndex();
    }

    /**
     * Uses the same lazily filled module list as getTabIndex, but answers whether the key is
     * present instead of where.
     */
    private boolean hasTab(String key) {
        if (moduleNames.size() == 0) {
            List<SettingsData.TabInfo.TabItem> bottom_tab = getSettings().getTab_info().getBottom_tab();
            for (SettingsData.TabInfo.TabItem item : bottom_tab) {
                moduleNames.add(item.getModule());
            }
        }
        for (int i = 0; i < moduleNames.size(); i++) {
            if (key.equals(moduleNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasNativeConversationTab() {
        // Looks for the conversation key as a module name in the current settings.
        return hasTab(tabKeys[4]);
    }

    /**
     * Falls back to the default index 0 when settings contain no cart module, so the result alone
     * does not show whether the tab exists.
     */
    public int getVipTabIndex() {
        return getTabIndex(tabKeys[3]);
    }

    public int getNativeConversationTabIndex() {
        return getTabIndex(tabKeys[4]);
    }

    /**
     * 底部tab code映射为对应的client_key
     *
     * @param ts tab code list
     * @return 映射后的list
     */
    public List<String> mapTabNames(List<String> ts) {

        if (!CollectionUtils.isEmpty(ts)) {
            if (mappedTabNames == null) {
                mappedTabNames = new ArrayList<>();
            } else {
                mappedTabNames.clear();
            }
            for (String s : ts) {
                if (tabKeys[0].equals(s)) {
                    mappedTabNames.add("HOME");
                } else if (tabKeys[1].equals(s)) {
                    mappedTabNames.add("CATEGORY");
                } else if (tabKeys[2].equals(s)) {
                    mappedTabNames.add("TAOBAOKE");
                } else if (tabKeys[3].equals(s)) {
                    mappedTabNames.add("VIP");
                } else if (tabKeys[4].equals(s)) {
                    mappedTabNames.add("NATIVE_CONVERSATION");
                } else if (tabKeys[5].equals(s)) {
                    mappedTabNames.add("USER_CENTER");
                }
            }
        }
        return mappedTabNames;
    }

    /**
     * Protected so a subclass can choose a different fallback tab for getTabIndex.
     */
    protected int getDefaultTabIndex() {
        return 0;
    }

    /**
     * Tab label colors are returned as fixed hex strings for the caller to parse.
     */
    public String getNormalColor() {
        return "#555555";
    }

    public String getSelectedColor() {
        return "#f83f3f";
    }


}
