/*
 * Fetches the ad list for one position. The position id goes into a map, ParamsManager signs it
 * under the queryAdvList method, ApiService posts it, and HttpResultFunc unwraps the reply, so
 * subscribers get the AdvResponse or an error.
 */
package cn.sylarel.xinangou.lib.base.manager;

import cn.sylarel.xinangou.lib.base.http.ApiService;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Ads by position from the server.
 */
public class AdvManager {
    private static final AdvManager INSTANCE = new AdvManager();

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    public Observable<AdvResponse> queryAdvList(int posId) {
        Map<String, Object> params = new HashMap<>();
        params.put("posId", posId);
        params = ParamsManager.composeParams("mtop.adv.queryAdvList", params);
        // Nothing is sent until the returned Observable is subscribed, and the caller picks the
        // threads, for example with SchedulersCompat.
        return HttpClientManager.getInstance().getApiService(ApiService.class)
                .queryAdvList(params)
                .flatMap(new HttpResultFunc<AdvResponse>());
    }
}
