/*
 * Builds a Retrofit instance from a subclass's server URL and OkHttp client. It uses Gson for body
 * conversion and RxJava call adapters. The abstract hooks are package-private, so only classes in
 * this package can supply them.
 */
package cn.sylarel.xinangou.lib.base.http.environment;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Environment {

    /**
     * Calls createOkHttp on every invocation, so repeated calls do not share a client unless the
     * subclass returns one.
     */
    public Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .client(createOkHttp())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    abstract String getServerUrl();

    abstract OkHttpClient createOkHttp();
}
