/*
 * Keeps two lazily loaded, in-memory caches backed by NetworkManager's storage. Settings are
 * stored as JSON under "tab_config". getSettings parses them on first use, and saveSettings
 * replaces the cached copy and persists it. The domain config is a string map stored under
 * "ms_domain_config". setDomainConfig checks that the text parses as a map, persists the raw text
 * and drops the cached map. The next getMethodUrls call then rebuilds the map from storage, or
 * from the bundled config/ms_domain.json asset when storage holds nothing.
 */
package com.calravo.taodada.config;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.priletor.core.CoreApplication;
import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.io.StreamUtils;
import com.calravo.core.utils.log.Logger;
import com.calravo.taodada.NetworkManager;
import com.calravo.taodada.main.domain.SettingsData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppConfigStore {

    private SettingsData settings;
    private ConcurrentHashMap<String, String> domainConfig;

    public SettingsData getSettings() {
        if (settings == null) {
            // If the parse yields null, settings stays null and the next call reads storage again.
            settings = JsonUtils.fromJson(NetworkManager.getInstance().getStorage().getString("tab_config", ""), SettingsData.class);
        }
        return settings;
    }

    public void saveSettings(SettingsData mSettings) {
        settings = mSettings;
        // A null argument clears the cached copy but leaves the stored JSON, so the next
        // getSettings reloads the previously saved value.
        if (settings == null) {
            return;
        }
        NetworkManager.getInstance().getStorage().putString("tab_config", JsonUtils.toJson(mSettings));
    }

    public void setDomainConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // The parsed map is used only as a validity check and is then discarded. Text that parses
        // to null leaves both storage and the cache untouched.
        Map<String, String> configMap = JsonUtils.fromJson(config, new HashMap<String, String>().getClass());
        if (configMap == null) {
            return;
        }
        NetworkManager.getInstance().getStorage().putString("ms_domain_config", config);
        // Dropping the map forces the next getMethodUrls to rebuild it from the newly stored text.
        if (domainConfig != null) {
            domainConfig.clear();
            domainConfig = null;
        }
    }

    public Map<String, String> getMethodUrls() {
        if (domainConfig == null) {
            // get cache data
            String configString = NetworkManager.getInstance().getStorage().getString("ms_domain_config", "");
            // read default config
            if (TextUtils.isEmpty(configString)) {
                InputStream inputStream = null;
                AssetManager assetManager = CoreApplication.getAppContext().getAssets();
                try {
                    inputStream = assetManager.open("config/" + "ms_domain.json");
                } catch (IOException e) {
                    Logger.error("get ms config from assets failed:" + (e != null ? e.getMessage() : "read default ms config failed."));
                }
                configString = StreamUtils.readToString(inputStream);
            }
            // An empty map is cached before parsing. An empty or unparsable config therefore still
            // returns a non-null map, and it is not retried until setDomainConfig resets the
            // cache.
            domainConfig = new ConcurrentHashMap<>();
            if (TextUtils.isEmpty(configString)) {
                return domainConfig;
            }
            // getClass() on the concurrent map supplies the raw target type for the JSON parse.
            ConcurrentHashMap<String, String> parseConfig = JsonUtils.fromJson(configString, domainConfig.getClass());
            if (parseConfig != null) {
                domainConfig = parseConfig;
            }
        }
        return domainConfig;
    }

}
