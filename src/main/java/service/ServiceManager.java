package service;

import android.content.Context;

import com.rallarex.okrandroid.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import api.SystemApi;
import app.util.AppPrefs;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one OkHttp client and Retrofit of the app and hands out SystemApi.
 * The base address is a setting: the system property okr.api.base, else the preference
 * okr.api.base (SharedPreferences file "okr_api"), else https://api.example/index.php/ .
 * It is read at request time, so API calls and the sync URLs follow it.
 */
public class ServiceManager {

    public static final String DEFAULT_BASE_URL = "https://api.example/index.php/";
    /** Name of the system property and of the preference key. */
    public static final String BASE_URL_SETTING = "okr.api.base";
    public static final String BASE_URL_PREFS = "okr_api";

    private static volatile ServiceManager instance;

    private final OkHttpClient okHttpClient;
    private final SystemApi systemApi;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private ServiceManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new SessionInterceptor())
                .build();
        systemApi = new Retrofit.Builder()
                .baseUrl(DEFAULT_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SystemApi.class);
    }

    public SystemApi getSystemApi() {
        return systemApi;
    }

    /** The client shared with MindNotesSearcher, so sync posts carry the session too. */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The configured base address, always ending in "/". */
    public static String getBaseUrl() {
        String base = System.getProperty(BASE_URL_SETTING);
        if (isEmpty(base)) {
            base = readBasePreference();
        }
        if (isEmpty(base)) {
            return DEFAULT_BASE_URL;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** Points a URL under the default address at the configured base; other URLs stay as they are. */
    public static String resolveUrl(String url) {
        if (url != null && url.startsWith(DEFAULT_BASE_URL)) {
            String base = getBaseUrl();
            if (!DEFAULT_BASE_URL.equals(base)) {
                return base + url.substring(DEFAULT_BASE_URL.length());
            }
        }
        return url;
    }

    /** The OSS endpoint: the system property okr.oss.endpoint when set (e.g. a local stand-in), else the given one. */
    public static String resolveOssEndpoint(String endpoint) {
        String setting = System.getProperty("okr.oss.endpoint");
        return isEmpty(setting) ? endpoint : setting;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String readBasePreference() {
        try {
            Context context = MyApplication.getContext();
            return context.getSharedPreferences(BASE_URL_PREFS, Context.MODE_PRIVATE)
                    .getString(BASE_URL_SETTING, null);
        } catch (RuntimeException e) {
            // no application yet
            return null;
        }
    }

    /**
     * Moves the request to the configured base and sends the stored session: session_id and
     * user_id headers (the server checks them, e.g. in the md5 of account deletion).
     */
    static class SessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String url = request.url().toString();
            String resolved = resolveUrl(url);
            if (!resolved.equals(url)) {
                HttpUrl httpUrl = HttpUrl.parse(resolved);
                if (httpUrl != null) {
                    builder.url(httpUrl);
                }
            }
            if (AppPrefs.prefs != null) {
                String sessionId = AppPrefs.getUserSessionId();
                if (!isEmpty(sessionId)) {
                    builder.header("session_id", sessionId);
                }
                String userId = AppPrefs.getUserId();
                if (!isEmpty(userId)) {
                    builder.header("user_id", userId);
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
