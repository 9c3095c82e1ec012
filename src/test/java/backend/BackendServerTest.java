package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The backend stand-in's endpoints and the rules its answers are computed by. */
public class BackendServerTest {

    private final OkHttpClient http = new OkHttpClient();
    private String base;

    @Before
    public void setUp() throws IOException {
        base = "http://127.0.0.1:" + BackendServer.start(0);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private byte[] call(String path, RequestBody body) throws IOException {
        Request.Builder b = new Request.Builder().url(base + path);
        try (Response r = http.newCall(body == null ? b.build() : b.post(body).build()).execute()) {
            return r.body().bytes();
        }
    }

    private JSONObject get(String path) throws IOException {
        return JSON.parseObject(new String(call(path, null), "UTF-8"));
    }

    /** A form POST; pairs are key, value, key, value... */
    private JSONObject post(String path, String... kv) throws IOException {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            f.add(kv[i], kv[i + 1]);
        }
        return JSON.parseObject(new String(call(path, f.build()), "UTF-8"));
    }

    /** A data-style call as ApiSigner.buildRequestParams sends it. */
    private JSONObject api(String path, String method, Object... extras) throws IOException {
        JSONObject data = new JSONObject();
        data.put("method", method);
        for (int i = 0; i < extras.length; i += 2) {
            data.put((String) extras[i], extras[i + 1]);
        }
        return post(path, "data", data.toJSONString());
    }

    /** SplashAdManager (not built yet) fetches the splash ad's image through DownloadManager. */
    @Test
    public void splashAdImageIsServed() throws IOException {
        String img = post("/taodada/v1/animation", "module", "downloads").getJSONObject("data").getJSONArray("animation_list").getJSONObject(0).getString("img_url");
        assertEquals(720, ImageIO.read(new java.io.ByteArrayInputStream(call(img.substring(base.length()), null))).getWidth());
    }
}
