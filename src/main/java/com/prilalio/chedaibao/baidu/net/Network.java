/*
 * Builds the backend endpoints from one server root and makes blocking HTTP calls. setServer sets
 * every endpoint field from that root; the static initializer calls it at class load, and calling
 * it again later points all fields at the new root. Every public call ends in fetch. request wraps
 * fetch's bytes as a stream, getJson parses them as a JSON object, and form builds the POST body.
 */
package com.prilalio.chedaibao.baidu.net;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.prilalio.chedaibao.baidu.ui.PosOnlineApp;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台接口地址与HTTP请求。
 * 服务器地址是一个设置：系统属性 "chedaibao.server"（如 http://127.0.0.1:8080/），默认本机 127.0.0.1:8080。
 * 所有请求失败时返回null，不抛出异常；响应体整段读入内存后返回。
 */
public class Network {

    public static final String SERVER_PROPERTY = "chedaibao.server";

    /** 服务器根地址（以/结尾），H5页面在其下的 v4/H5/ */
    public static String lOCAL_TEST_SERVER_HOST;
    /** V4接口根地址 */
    public static String PATH_V4;
    /** 车辆列表（分页、关注） */
    public static String PATH_CARLIST_V4;
    /** 最近查看车辆列表 */
    public static String PATH_CARLIST_ZUIJIN_V4;
    /** 添加/取消关注 */
    public static String ATTENTION_OBJECT_V4;
    /** 扫码安装服务 */
    public static String VEHICLESCANCODE_V4_URL;
    /** 开放平台（启动广告等） */
    public static String GETLOADINGBANNER_OPENPAPI;
    /** 统计报表H5 */
    public static String PATH_STATISTICS;

    /**
     * Used as both the connect and the read timeout, and also as the wait limit in
     * getAddressByLatLngDB.
     */
    private static final int TIMEOUT = 15000;

    static {
        setServer(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080/"));
    }

    /** 按服务器根地址重算各接口地址 */
    public static void setServer(String host) {
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        lOCAL_TEST_SERVER_HOST = host;
        PATH_V4 = host + "v4/api/";
        PATH_CARLIST_V4 = PATH_V4 + "ObjectList?";
        PATH_CARLIST_ZUIJIN_V4 = PATH_V4 + "ObjectList?";
        ATTENTION_OBJECT_V4 = PATH_V4 + "Attention?";
        VEHICLESCANCODE_V4_URL = host + "v4/vehiclescancode/";
        GETLOADINGBANNER_OPENPAPI = host + "openapi/";
        PATH_STATISTICS = host + "v4/H5/";
    }

    /** GET请求 */
    public static InputStream getResponse(String url) {
        return request(url, null, null);
    }

    /** GET请求，token不为空时随请求头发送 */
    public static InputStream getResponse(String url, String token) {
        return request(url, token, null);
    }

    /** 带登录token的GET请求 */
    public static InputStream getResponseByToken(String url) {
        // The token is empty when the application instance is not set, and fetch then sends no
        // authtoken header.
        String token = "";
        if (PosOnlineApp.pThis != null) {
            SharedPreferences sp = PosOnlineApp.pThis.getSharedPreferences("user", 0);
            token = sp.getString("userToken", "");
        }
        return request(url, token, null);
    }

    /** POST表单 */
    public static InputStream sendHttpClientPost(String url, HashMap<String, Object> params) {
        // Both POST helpers do the same thing: the map is form-encoded, and a non-null body makes
        // fetch switch to POST.
        return request(url, null, form(params));
    }

    /** POST表单 */
    public static InputStream postResponse(String url, HashMap<String, Object> params) {
        return request(url, null, form(params));
    }

    /** 响应已整段读入内存，连接在每次请求后即已断开，这里没有要释放的 */
    public static void clean() {
    }

    /** 流量卡信息H5页面 */
    public static String getSIMH5Url(String sim) {
        return lOCAL_TEST_SERVER_HOST + "v4/H5/sim/siminfo.aspx?sim=" + sim;
    }

    /**
     * 根据经纬度取地址，失败返回""。界面线程里调用，所以在另一线程里请求并等待。
     */
    public static String getAddressByLatLngDB(final double lat, final double lon) {
        // A one-element array lets the worker thread hand its result back to the waiting caller.
        final String[] address = {""};
        Thread t = new Thread() {
            @Override
            public void run() {
                JSONObject json = getJson(PATH_V4 + "address?lat=" + lat + "&lon=" + lon);
                // Only an "error" of 0 counts as success; a missing field becomes -1 and counts as
                // failure.
                if (json != null && json.optInt("error", -1) == 0) {
                    address[0] = json.optString("result");
                }
            }
        };
        t.start();
        try {
            // Waits at most 15 s. If the worker is still running at that point, the caller gets ""
            // and the worker keeps going in the background.
            t.join(TIMEOUT);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller can still see it. The returned address
            // is whatever the worker has written so far.
            Thread.currentThread().interrupt();
        }
        return address[0];
    }

    /**
     * 版本检查。Result: "error:"+原因 表示连接失败，"0" 表示服务器返回错误（Reason），
     * "1" 表示成功，versionInfo = {版本号, 下载地址, 发布时间, 新版特性}
     */
    public static Bundle getSoftVersion(String versionType) {
        Bundle bundle = new Bundle();
        JSONObject json = getJson(PATH_V4 + "softversion?type=" + versionType);
        // Example: {"error":0,"result":{"version":"v","url":"u","time":"t","desc":"d"}} gives
        // Result "1" and versionInfo {v,u,t,d}. {"error":3,"reason":"x"} gives Result "0" and
        // Reason "x", and so does error 0 with no result object. An unparsable or missing reply
        // gives the connection-failure string.
        if (json == null) {
            bundle.putString("Result", "error:连接失败");
        } else if (json.optInt("error", -1) != 0 || json.optJSONObject("result") == null) {
            bundle.putString("Result", "0");
            bundle.putString("Reason", json.optString("reason"));
        } else {
            JSONObject r = json.optJSONObject("result");
            bundle.putString("Result", "1");
            bundle.putStringArray("versionInfo", new String[]{r.optString("version"),
                    r.optString("url"), r.optString("time"), r.optString("desc")});
        }
        return bundle;
    }

    private static JSONObject getJson(String url) {
        byte[] body = fetch(url, null, null);
        if (body == null) {
            return null;
        }
        try {
            Object v = new JSONTokener(new String(body, "UTF-8")).nextValue();
            // Parses the whole body as UTF-8. A top-level array, a bare value or malformed text
            // all return null, the same as a failed request.
            return v instanceof JSONObject ? (JSONObject) v : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String form(HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Pairs come out in HashMap iteration order, which is unspecified. Each value goes
            // through String.valueOf, so a null value is sent as the text null.
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // Any encoding failure turns the whole body into "". fetch still treats that as a
            // POST, with an empty body.
            return "";
        }
        return sb.toString();
    }

    /** 对地址中未编码的字符（空格、中文等）做百分号编码，已有的%XX保持不变 */
    private static String encodeUrl(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        // First pass: each UTF-8 byte that is printable ASCII and not one of the listed characters
        // is kept. Every other byte, including space and each byte of a non-ASCII character,
        // becomes %XX.
        for (byte b : url.getBytes("UTF-8")) {
            int c = b & 0xFF;
            if (c > 0x20 && c < 0x7F && c != '"' && c != '<' && c != '>' && c != '\\'
                    && c != '^' && c != '`' && c != '{' && c != '|' && c != '}') {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        // Second pass: a % not followed by two hex digits becomes %25, and existing escapes are
        // left alone. Example: "q=a b%zz" is "q=a%20b%zz" after the first pass and "q=a%20b%25zz"
        // after this one. Searching on from i + 1 skips the inserted "25".
        int i = sb.indexOf("%");
        while (i >= 0) {
            if (i + 2 >= sb.length() || !isHex(sb.charAt(i + 1)) || !isHex(sb.charAt(i + 2))) {
                sb.replace(i, i + 1, "%25");
            }
            i = sb.indexOf("%", i + 1);
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static InputStream request(String url, String token, String body) {
        byte[] b = fetch(url, token, body);
        return b == null ? null : new ByteArrayInputStream(b);
    }

    private static byte[] fetch(String url, String token, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            if (token != null && token.length() > 0) {
                conn.setRequestProperty("authtoken", token);
            }
            // Any non-null body, even an empty one, selects POST; otherwise the connection stays
            // on its default GET.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For status 400 and above the error body is read instead, so callers get server error
            // pages as normal data rather than null.
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } catch (Exception e) {
            Log.w("Network", url + " : " + e);
            return null;
        } finally {
            // Runs on both success and failure, so the connection is closed before returning; the
            // buffered bytes are still usable afterwards.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
