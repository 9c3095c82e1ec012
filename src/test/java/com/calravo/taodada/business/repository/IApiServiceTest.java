/*
 * Gets an IApiService from NetworkManager's service factory and calls two endpoints, blocking on
 * the first emission of each. The H5 version must read 20240101. The signed phone upload's JSON
 * reply must carry status 0 and a data count of 1.
 */
package com.calravo.taodada.business.repository;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.calravo.taodada.NetworkManager;
import com.priletor.basebusiness.repository.ApiSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;

import start.StartLauncher;
import start.WithBackend;

/**
 * IApiService requests that no screen test sends, through the factory that AppApplication builds
 * (and AppComponent hands out), with app.backend.url pointing at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class IApiServiceTest extends WithBackend {

    @Test
    public void h5VersionAndPhoneUpload() {
        IApiService api = NetworkManager.getInstance().getApiService()
                .create("https://public.storefront.example/", IApiService.class);

        assertEquals("20240101", api.getH5Version().blockingFirst().getVersion());
        // signCommonParams gets an empty map, so only the common parameters it adds go into the
        // signed set. The phone number is sent separately as a single-entry map.
        JSONObject uploaded = (JSONObject) api.uploadPhoneNum(ApiSigner.signCommonParams(new HashMap<String, String>()),
                Collections.singletonMap("phone", "13800000000")).blockingFirst();
        assertEquals(0, uploaded.getIntValue("status"));
        assertEquals(1, uploaded.getJSONObject("data").getIntValue("count"));
    }
}
