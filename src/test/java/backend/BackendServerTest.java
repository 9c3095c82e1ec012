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
import static org.junit.Assert.assertNotEquals;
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

    @Test
    public void productDetailStatusAndShare() throws IOException {
        JSONObject d = api("/api.php", "product_detail", "product_id", "1001").getJSONObject("data");
        assertEquals("1001", d.getJSONObject("product").getString("product_id"));
        assertEquals(5, d.getJSONObject("faillist").getIntValue("total"));
        assertEquals(2, d.getJSONObject("faillist").getIntValue("with_img_count"));
        assertEquals(10, api("/api.php", "product_detail", "product_id", "999").getIntValue("status"));
        assertFalse(api("/api.php", "businessShow").getJSONObject("data").isEmpty());

        JSONObject status = get("/chuchutui/v1/product_status?product_id=1002").getJSONObject("data");
        assertTrue(status.getLongValue("sys_time") < status.getLongValue("status"));

        assertTrue(post("/share/short/pid", "pId", "1001").getJSONObject("data").getString("shareImg").contains("share_1001"));
        assertTrue(post("/share/short/get", "adId", "9002").getJSONObject("data").getString("shareImg").contains("share_1002"));

        String hash = post("/chuchutui/v1/jump_create", "position", "1", "product_id", "1001", "cck_uid", "7").getJSONObject("data").getString("jump_hash");
        assertEquals(hash, post("/chuchutui/v1/jump_create", "position", "1", "product_id", "1001", "cck_uid", "7").getJSONObject("data").getString("jump_hash"));
        assertNotEquals(hash, post("/chuchutui/v1/jump_create", "position", "1", "product_id", "1002", "cck_uid", "7").getJSONObject("data").getString("jump_hash"));
        assertEquals(1, post("/chuchutui/v1/jump_create", "position", "1", "cck_uid", "7").getIntValue("status"));
    }

    @Test
    public void commentsArePagedAndFilteredByPicture() throws IOException {
        JSONObject p1 = api("/api.php", "rate_list", "product_id", "1001", "rate_type", "0", "page", "1", "pageSize", "2").getJSONObject("data");
        assertEquals(2, p1.getJSONArray("list").size());
        assertEquals("2", p1.getJSONObject("next_query").getString("page"));
        JSONObject p3 = api("/api.php", "rate_list", "product_id", "1001", "rate_type", "0", "page", "3", "pageSize", "2").getJSONObject("data");
        assertEquals(1, p3.getJSONArray("list").size());
        assertFalse(p3.getBooleanValue("has_next_page"));
        JSONArray withImg = api("/api.php", "rate_list", "product_id", "1001", "rate_type", "1").getJSONObject("data").getJSONArray("list");
        assertEquals(2, withImg.size());
        assertEquals(1, withImg.getJSONObject(1).getIntValue("has_img"));
    }

    @Test
    public void materialsArePagedAndADeletedOneIsGone() throws IOException {
        JSONObject page1 = get("/product/inspection?product_id=1001&type=1&page=1&per_page=2").getJSONObject("data");
        assertEquals("1", page1.getJSONObject("page").getString("page_index"));
        assertEquals(2, page1.getJSONArray("data_list").size());
        assertTrue(page1.getBooleanValue("has_next_page"));
        assertEquals(803, get("/product/inspection?product_id=1001&type=2").getJSONObject("data").getJSONArray("data_list").getJSONObject(0).getIntValue("id"));

        assertEquals(150001, post("/material/delete", "", "801").getIntValue("status"));
        assertEquals(1, post("/material/delete", "", "802", "token", "tk_demo").getIntValue("status"));
        assertEquals(0, post("/material/delete", "", "801", "token", "tk_demo").getIntValue("status"));
        assertFalse(get("/product/inspection?product_id=1001&type=1&per_page=10").toJSONString().contains("\"id\":801"));
        assertEquals(1, post("/material/delete", "", "801", "token", "tk_demo").getIntValue("status"));
    }

    @Test
    public void aClaimedCouponStaysClaimed() throws IOException {
        assertFalse(api("/api.php", "dwxk_coupon_product", "couponId", "301", "productId", "1001", "token", "tk_demo")
                .getJSONObject("data").getJSONObject("coupon").getBooleanValue("received"));
        assertEquals(150001, api("/api.php", "accpt_coupon", "id", "301").getIntValue("status"));
        JSONObject first = api("/api.php", "accpt_coupon", "id", "301", "token", "tk_demo");
        assertEquals(0, first.getIntValue("status"));
        assertEquals("301", first.getJSONObject("data").getString("id"));
        assertEquals(2, api("/api.php", "accpt_coupon", "id", "301", "token", "tk_demo").getIntValue("status"));
        assertTrue(api("/api.php", "dwxk_coupon_product", "couponId", "301", "token", "tk_demo")
                .getJSONObject("data").getJSONObject("coupon").getBooleanValue("received"));

        // coupon 302 has one left: the first claimer gets it, the next finds none
        assertEquals(0, api("/api.php", "accpt_coupon", "id", "302", "token", "tk_demo").getIntValue("status"));
        String other = api("/api.php", "reg_user_by_3rd", "open_id", "o_other").getJSONObject("data").getString("token");
        assertEquals(3, api("/api.php", "accpt_coupon", "id", "302", "token", other).getIntValue("status"));
    }

    @Test
    public void cartAddRaisesTheTally() throws IOException {
        assertEquals(150001, api("/api.php", "cct_goods_cart_tally").getIntValue("status"));
        assertEquals(0, api("/api.php", "cct_goods_cart_tally", "token", "tk_demo").getJSONObject("data").getIntValue("goodscart_num"));
        JSONArray lines = JSON.parseArray("[{\"buy_num\":2,\"product_id\":\"1001\",\"product_sku_id\":\"100101\"},{\"buy_num\":1,\"product_id\":\"1002\",\"product_sku_id\":\"100201\"}]");
        assertEquals(0, api("/api/cart/cctadd", "cct_add_goods_cart", "token", "tk_demo", "product_list", lines).getIntValue("status"));
        // by open_id, as the tally request identifies the WeChat user
        assertEquals(3, api("/api.php", "cct_goods_cart_tally", "open_id", "o_demo").getJSONObject("data").getIntValue("goodscart_num"));

        JSONArray tooMany = JSON.parseArray("[{\"buy_num\":3,\"product_id\":\"1002\",\"product_sku_id\":\"100201\"}]");
        assertEquals(1, api("/api/cart/cctadd", "cct_add_goods_cart", "token", "tk_demo", "product_list", tooMany).getIntValue("status"));
        assertEquals(3, api("/api.php", "cct_goods_cart_tally", "token", "tk_demo").getJSONObject("data").getIntValue("goodscart_num"));
        assertEquals(150001, api("/api/cart/cctadd", "cct_add_goods_cart", "product_list", lines).getIntValue("status"));
    }

    /** IMSApiService (not built yet) asks for the sales division. */
    @Test
    public void salesDivisionNamesTheUsersOrder() throws IOException {
        assertEquals("SN20240303001", api("/api/order/salesdivision", "userOrder", "product_id", "1001", "token", "tk_demo")
                .getJSONObject("data").getJSONObject("order").getString("orderSn"));
    }

}
