/*
 * A Retrofit interface in which every call posts a form-encoded field map to the same relative
 * path, GATEWAY, resolved against the base URL. The server tells calls apart by the fields in the
 * map, such as the method name AdvManager passes to ParamsManager.composeParams. Each call returns
 * an Observable of HttpResult whose data type depends on the call.
 */
package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import cn.sylarel.xinangou.lib.base.model.response.NimResponse;
import cn.sylarel.xinangou.lib.base.model.response.Version;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The server's calls; each posts the signed parameters of ParamsManager to the one gateway.
 */
public interface ApiService {
    /**
     * There is no leading slash, so the path resolves under the base URL's path and does not
     * replace it.
     */
    String GATEWAY = "gateway";

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<Object>> updateClientId(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<NimResponse>> getUserIMInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<Object>> addCrashLog(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<Version>> checkVersion(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<AdvResponse>> queryAdvList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(GATEWAY)
    Observable<HttpResult<MyResponse>> getUserInfo(@FieldMap Map<String, Object> params);
}
