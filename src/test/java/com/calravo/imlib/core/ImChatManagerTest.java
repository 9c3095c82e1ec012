package com.calravo.imlib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.calravo.imlib.core.callback.DraftCallback;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.service.IMChatService;
import com.priletor.core.network.retrofit.RetrofitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImChatManagerTest {

    /** The SDK binds the IM service on initialize; a draft saved through it is read back from the service's database. */
    @Test
    public void initializeBindsServiceAndKeepsDraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMChatService service = Robolectric.setupService(IMChatService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMChatService.class),
                service.onBind(new Intent(app, IMChatService.class)));
        ImConfig config = ImConfig.builder(app).setAutoLogin(false)
                .setRetrofitBuilder(new RetrofitConfig.RetrofitConfigBuilder().setContext(app).setUseDefaultClient(true).build()).build();

        ImChatManager.getInstance().initialize(config);
        ShadowLooper.idleMainLooper();
        ImChatManager.getInstance().saveDraft("agent#1", "half a sentence");
        final String[] read = new String[1];
        ImChatManager.getInstance().queryDraft("agent#1", new DraftCallback<Draft>() {
            @Override public void onSuccess(Draft draft) { read[0] = draft.getContent(); }
            @Override public void onProgress(int progress) { }
            @Override public void onError(int errorCode, String errorMessage) { }
        });
        Shadows.shadowOf(config.getWorkHandler().getLooper()).idleFor(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        assertTrue(ImChatManager.getInstance().isSdkInitialized());
        assertEquals("half a sentence", read[0]);
    }
}
