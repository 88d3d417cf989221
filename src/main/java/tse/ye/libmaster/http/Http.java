/*
 * Holds one process-wide Retrofit setup for calling the REST service: initHttp builds it from the
 * static baseUrl, and createApi hands out service proxies bound to it. Each request passes through
 * LoggingInterceptor, which adds the token header and checks the reply, and is then converted by
 * HttpConverterFactory using the lenient Gson. RxJava calls are subscribed on the io scheduler.
 * Building an instance also replaces the global RxJava error handler. baseUrl must be set before
 * initHttp because Retrofit takes its value at build time, while token is read again on every
 * request.
 */
package tse.ye.libmaster.http;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import tse.ye.libmaster.tool.Lg.Lg;

public class Http {
    /**
     * Shared instance, null until initHttp runs; callers reach createApi through it.
     */
    public static Http http;
    /**
     * Retrofit rejects a base URL whose path does not end in a slash.
     */
    public static String baseUrl = "https://api.example/";
    /**
     * Read by LoggingInterceptor each time it builds the Authorization header, so a new value
     * applies from the next request on.
     */
    public static String token = "";
    private Retrofit mRetrofit;

    /**
     * Replaces any earlier instance, and each call builds a new client and installs the RxJava
     * error handler again.
     */
    public static void initHttp(Context context){
        http = new Http(context);
    }

    public Http(Context context) {
        // Added as an application interceptor, so OkHttp calls it once per call, before any
        // redirects or retries.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .build();

        Gson mGson = GsonHelper.getGson();

        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(HttpConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();

        // The handler is global to RxJava, not tied to this instance, and it is in place before
        // any API call can emit an undeliverable error.
        setRxJavaErrorHandler();
    }

    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Create a trust manager that does not validate certificate chains
            final TrustManager[] trustAllCerts = new TrustManager[] {new X509TrustManager() {
                @Override
                public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[0];
                }
            }};

            // Install the all-trusting trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            // Create an ssl socket factory with our all-trusting manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void setRxJavaErrorHandler() {
        // RxJava 2 sends here errors that can no longer reach a subscriber, for example one raised
        // after the subscriber disposed; with no handler set, such errors crash the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override public void accept(Throwable e) throws Exception {
                // Unwraps the wrapper so that the checks below test the real failure.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }
                // Network failures that arrive after a call was disposed are expected and are
                // dropped.
                if (e instanceof IOException || e instanceof SocketException) {
                    return;
                }
                // Interrupts come from disposing a blocking call and are dropped as well.
                if (e instanceof InterruptedException) {
                    return;
                }
                // These point to bugs in the app or a library, so they go to the thread's uncaught
                // handler, which normally ends the process.
                if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    return;
                }
                // Any other error is only logged.
                Lg.w("Undeliverable exception received, not sure what to do", e);
            }
        });
    }

    /**
     * Retrofit returns a proxy whose methods send requests through this client and converter; a
     * method can carry DataParse to choose how its reply is read.
     */
    public <T> T createApi(Class<T> clazz){
        return mRetrofit.create(clazz);
    }

}
