package com.calravo.taodada;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calravo.taodada.account.domain.TabConfig;
import com.priletor.core.preference.PreferenceStore;
import com.priletor.core.preference.SharedPreferenceStore;
import com.priletor.net.NetTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import dagger.internal.InstanceFactory;

/**
 * The main screen's bottom tabs: the six built-in tabs without settings, the settings' tabs once cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetTestApp.class)
public class MainFragmentTest {

    private MainFragment inject(PreferenceStore store) {
        MainFragment tabs = new MainFragment();
        MainFragmentMembersInjector.create(InstanceFactory.<Context>create(RuntimeEnvironment.getApplication()),
                InstanceFactory.create(store)).injectMembers(tabs);
        return tabs;
    }

    @Test
    public void builtInTabsWithoutSettingsAndSettingsTabsWhenCached() {
        PreferenceStore store = new SharedPreferenceStore(RuntimeEnvironment.getApplication());
        MainFragment tabs = inject(store);
        List<TabConfig> configs = tabs.getTabConfigs();
        assertEquals(6, configs.size());
        assertEquals("CCT_HOME_BUYING", configs.get(0).getTemplate());
        assertEquals("NATIVE_CONVERSATION", configs.get(4).getModule());
        assertEquals(4, tabs.getNativeConversationTabIndex());
        assertEquals(3, tabs.getTabIndex("UNKNOWN"));

        store.putString("tab_config", "{\"tab_info\":{\"bottom_tab\":[{\"template\":\"WEB\",\"module\":\"SHOP_CART\","
                + "\"title\":\"cart\",\"query\":\"{\\\"url\\\":\\\"https://x/\\\"}\"}]}}");
        tabs = inject(store);
        assertEquals(1, tabs.getTabConfigs().size());
        assertEquals("cart", tabs.getTabConfigs().get(0).getTitle());
        assertEquals(0, tabs.getVipTabIndex());
    }
}
