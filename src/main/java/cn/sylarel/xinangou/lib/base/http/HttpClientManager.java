/*
 * A process-wide holder of the current Environment and the Retrofit built from it. setUp replaces
 * both together under the lock, and getRetrofit falls back to the release environment when nothing
 * was set up. Retrofit creates service proxies anew on each getApiService call. createOkHttpClient
 * builds the client used by the configured environments: 15 s connect and 30 s read timeouts,
 * persistent cookies, and a connectivity check before each call.
 */
package cn.sylarel.xinangou.lib.base.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.sylarel.xinangou.lib.base.http.cookie.PersistentCookieJar;
import cn.sylarel.xinangou.lib.base.http.cookie.cache.SetCookieCache;
import cn.sylarel.xinangou.lib.base.http.cookie.persistence.SharedPrefsCookiePersistor;
import cn.sylarel.xinangou.lib.base.http.environment.Environment;
import cn.sylarel.xinangou.lib.base.http.environment.EnvironmentCreator;
import cn.sylarel.xinangou.lib.base.http.exception.NoNetworkException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.wequick.small.Small;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Holds the Retrofit client of the environment InitUtils picked and the API services made from it.
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private Environment mEnvironment;
    private Retrofit mRetrofit;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUp(Environment environment) {
        mEnvironment = environment;
        // Services obtained before this call keep the Retrofit, and so the base URL, they were
        // created from.
        mRetrofit = environment.createRetrofit();
    }

    public Environment getEnvironment() {
        // This stays null until setUp has run, either directly or through getRetrofit.
        return mEnvironment;
    }

    private synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            // This lazy default lets callers skip setUp. The lock is reentrant, so calling
            // synchronized setUp from inside this synchronized method is allowed.
            setUp(EnvironmentCreator.create("release"));
        }
        return mRetrofit;
    }

    public String getServerUrl() {
        return getRetrofit().baseUrl().toString();
    }

    public ApiService getApiService() {
        return getApiService(ApiService.class);
    }

    public <T> T getApiService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * The client every environment uses: cookies kept across starts, and NoNetworkException
     * before any call while no network is up.
     */
    public static OkHttpClient createOkHttpClient() {
        // The context is captured once and shared by the cookie persistor and the connectivity
        // interceptor.
        final Context context = Small.getContext();
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        // If there is no active network, or one that is not yet connected, the
                        // call fails here before any request is sent.
                        if (info == null || !info.isConnected()) {
                            throw new NoNetworkException();
                        }
                        return chain.proceed(chain.request());
                    }
                })
                .build();
    }
}
