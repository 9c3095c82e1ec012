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

    /** A chat HTTP API call as ImApiParams.buildSignedParams sends it. */
    private JSONObject im(String path, String shopToken, Object... query) throws IOException {
        JSONObject q = new JSONObject();
        for (int i = 0; i < query.length; i += 2) {
            q.put((String) query[i], query[i + 1]);
        }
        return post(path, "client", "{\"shopToken\":\"" + shopToken + "\"}", "query", q.toJSONString(), "timestamp", "1", "sign", "x");
    }

    /** SplashAdManager (not built yet) fetches the splash ad's image through DownloadManager. */
    @Test
    public void splashAdImageIsServed() throws IOException {
        String img = post("/taodada/v1/animation", "module", "downloads").getJSONObject("data").getJSONArray("animation_list").getJSONObject(0).getString("img_url");
        assertEquals(720, ImageIO.read(new java.io.ByteArrayInputStream(call(img.substring(base.length()), null))).getWidth());
    }

    /** IMSApiService (not built yet) asks for the sales division. */
    @Test
    public void chatApiRoutesScoresAndKeepsRecents() throws IOException {
        BackendServer.get().chat().setAddress("127.0.0.1", 4567);
        JSONObject connector = im("/connector/get", "tk_demo", "uid", "2001").getJSONObject("data").getJSONObject("connector");
        assertEquals(4567, connector.getIntValue("port"));
        assertEquals(2, im("/connector/get", "expired", "uid", "2001").getIntValue("status"));
        assertEquals(4, im("/question/list", "expired", "shopId", "501", "uid", "2001").getIntValue("status"));

        assertFalse(im("/question/list", "tk_demo", "shopId", "501", "uid", "2001").getJSONObject("data").getBooleanValue("isExistSession"));
        JSONObject route = im("/user/route", "tk_demo", "shopId", "501", "uid", "2001").getJSONObject("data");
        String session = route.getJSONObject("waiter").getString("sessionId");
        assertEquals("优选服饰店", route.getJSONObject("shopModel").getString("cnName"));
        assertEquals(session, im("/user/manRoute", "tk_demo", "shopId", "501", "uid", "2001", "sessionId", session)
                .getJSONObject("data").getJSONObject("waiter").getString("sessionId"));
        assertTrue(im("/question/list", "tk_demo", "shopId", "501", "uid", "2001").getJSONObject("data").getBooleanValue("isExistSession"));
        assertEquals(0, im("/user/setScore", "tk_demo", "sessionId", session, "score", 5).getIntValue("status"));
        assertEquals(1, im("/user/setScore", "tk_demo", "sessionId", "nope", "score", 5).getIntValue("status"));

        JSONArray recents = im("/recent/list", "tk_demo", "uid", "2001").getJSONObject("data").getJSONArray("list");
        assertEquals(2, recents.size());
        assertEquals("您好，已为您发货", JSON.parseObject(recents.getJSONObject(0).getString("msg")).getJSONObject("chat_msg").getString("content"));
        assertEquals(0, im("/recent/delete", "tk_demo", "uid", "2001", "shopId", "502").getIntValue("status"));
        assertEquals(1, im("/recent/list", "tk_demo", "uid", "2001").getJSONObject("data").getJSONArray("list").size());
        assertEquals(1, im("/recent/delete", "tk_demo", "uid", "2001", "shopId", "502").getIntValue("status"));
    }

    @Test
    public void chatImageUploadIsStored() throws IOException {
        JSONObject model = im("/file/getToken", "tk_demo").getJSONObject("data").getJSONObject("uploadModel");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        String path = model.getString("imgUploadUrl").substring(base.length());
        JSONObject info = post(path, "token", model.getString("token"), "dataStream", Base64.getEncoder().encodeToString(png.toByteArray()))
                .getJSONObject("info");
        assertEquals(30, info.getIntValue("width"));
        assertArrayEquals(png.toByteArray(), call(info.getString("url").substring(base.length()), null));
        assertEquals(1, post(path, "token", model.getString("token"), "dataStream", "AAAA").getIntValue("status"));
    }
}
