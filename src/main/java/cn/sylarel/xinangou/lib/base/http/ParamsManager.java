/*
 * Builds the signed parameter set sent with each API call, either as a map (composeParams) or as a
 * BaseRequest (composeParams2). Each entry point serializes the payload to JSON with Gson. It then
 * adds the api name, version, TTID, account token, timestamp, device id and empty coordinates. It
 * signs the fields in a fixed order and attaches the MD5 as "sign". TTID, the context and the
 * cached device id are static state shared by all calls.
 */
package cn.sylarel.xinangou.lib.base.http;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.sylarel.android.utils.MD5Utils;
import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.model.request.BaseRequest;
import cn.sylarel.xinangou.lib.base.model.request.IRequest;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

public class ParamsManager {
    private static final Gson GSON = new Gson();
    private static final String VERSION = "1.0";
    private static String TTID = "2.0.0_mcstown@android";
    private static String TTID_SUFFIX= "_mcstown@android";
    private static String sIMEI;
    private static Context sContext = Small.getContext();

    static {
        // Replaces the default TTID with the package version name plus the suffix, using whatever
        // context Small returned during class initialization.
        TTID = PackageUtils.getVersionName(sContext) + TTID_SUFFIX;
    }

    private ParamsManager() {
    }

    /**
     * Recomputes TTID only when it is empty, fetching the context from Small first if none is held
     * yet.
     */
    public static String getTTID() {
        if (TextUtils.isEmpty(TTID)) {
            if (sContext == null) {
                sContext = Small.getContext();
            }
            TTID = PackageUtils.getVersionName(sContext) + TTID_SUFFIX;
        }
        return TTID;
    }

    /**
     * Takes effect only while no context is held; once sContext is set, later calls leave both the
     * context and TTID unchanged.
     */
    public static void setUp(Context context) {
        if (sContext == null) {
            sContext = context;
            TTID = PackageUtils.getVersionName(sContext) + TTID_SUFFIX;
        }
    }

    /**
     * The default overloads sign with VERSION "1.0"; the overloads with a version argument put
     * that string in "v" instead.
     */
    public static Map<String, Object> composeParams(String api, IRequest request) {
        return createParams(api, GSON.toJson(request));
    }

    public static Map<String, Object> composeParams(String api, IRequest request, String version) {
        return createParams(api, GSON.toJson(request), version);
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> request) {
        return createParams(api, GSON.toJson(request));
    }

    public static Map<String, Object> composeParams(String api, Map<String, Object> request, String version) {
        return createParams(api, GSON.toJson(request), version);
    }

    private static Map<String, Object> createParams(String api, String data) {
        return createParams(api, data, VERSION);
    }

    private static Map<String, Object> createParams(String api, String data, String version) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("api", api);
        params.put("v", version);
        // Reads the TTID field directly rather than through getTTID(), so an empty TTID is sent as
        // is.
        params.put("ttid", TTID);
        params.put("data", data);

        String token = AccountManager.getInstance().getToken();
        params.put("mat", token);

        // Stored as a Long; during signing StringBuilder renders it as decimal digits.
        params.put("ts", System.currentTimeMillis());
        params.put("did", getIMEI());
        params.put("lng", "");
        params.put("lat", "");
        // Signing happens before "sign" is added, so the signature never covers itself; every
        // field the signature covers must already be in the map at this point.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

    private static BaseRequest createParams2(String api, String data) {
        return createParams2(api, data, VERSION);
    }

    private static BaseRequest createParams2(String api, String data, String version) {
        BaseRequest params = new BaseRequest();
        params.setApi(api);
        params.setTtid(TTID);
        params.setVersion(version);
        params.setData(data);

        String token = AccountManager.getInstance().getToken();
        params.setToken(token);

        // Here the timestamp is converted to a String up front, matching the decimal text the map
        // version produces when signing.
        params.setTs(String.valueOf(System.currentTimeMillis()));
        params.setDid(getIMEI());
        params.setLng("");
        params.setLat("");
        String sign = signParams(params);
        params.setSign(sign);
        return params;
    }

    public static BaseRequest composeParams2(String api, IRequest request) {
        return createParams2(api, GSON.toJson(request));
    }

    public static BaseRequest composeParams2(String api, IRequest request, String version) {
        return createParams2(api, GSON.toJson(request), version);
    }

    public static BaseRequest composeParams2(String api, Map<String, Object> request) {
        return createParams2(api, GSON.toJson(request));
    }

    public static BaseRequest composeParams2(String api, Map<String, Object> request, String version) {
        return createParams2(api, GSON.toJson(request), version);
    }

    private static String signParams(Map<String, Object> params) {
        StringBuilder buffer = new StringBuilder();
        // Iterating an explicit key list keeps the signed order fixed regardless of HashMap
        // ordering. For example, the input becomes
        // "api=A&v=1.0&ttid=T&data={...}&mat=M&ts=123&did=D&lng=&lat=". A null value is appended
        // as the text "null".
        String[] keys = {"api", "v", "ttid", "data", "mat", "ts", "did", "lng", "lat"};
        for (String key : keys) {
            buffer.append(key)
                    .append("=")
                    .append(params.get(key))
                    .append("&");
        }
        // The loop always adds a trailing "&" after the last pair, and this removes it.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return MD5Utils.md5(buffer.toString());
    }

    /**
     * Must produce the same string as the map version, with the same keys in the same order, so
     * both request forms sign identically.
     */
    private static String signParams(BaseRequest request) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("api=").append(request.getApi()).append("&")
                .append("v=").append(request.getVersion()).append("&")
                .append("ttid=").append(request.getTtid()).append("&")
                .append("data=").append(request.getData()).append("&")
                .append("mat=").append(request.getToken()).append("&")
                .append("ts=").append(request.getTs()).append("&")
                .append("did=").append(request.getDid()).append("&")
                .append("lng=").append(request.getLng()).append("&")
                .append("lat=").append(request.getLat());
        return MD5Utils.md5(buffer.toString());
    }

    /**
     * Synchronized so concurrent callers share one lookup. A found id is cached in sIMEI, and
     * later calls return it without querying TelephonyManager.
     */
    public synchronized static String getIMEI() {
        if (!TextUtils.isEmpty(sIMEI)) {
            return sIMEI;
        }
        if (sContext != null) {
            try {
                TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
                sIMEI = tm.getDeviceId();
                // An empty device id is cached as "000000", so the service is not queried again.
                if (TextUtils.isEmpty(sIMEI)) {
                    sIMEI = "000000";
                }
                return sIMEI;
            } catch (Exception ignore) {

            }
        }
        // Reached when no context is held or the lookup throws; this fallback is not cached, so
        // the next call retries.
        return "000000";
    }
}
