// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud;

/*
 * The REST calls this client makes, relative to the base URL it is given. Every request carries
 * the headers "Api-Key: <api key>" and "Accept: application/json;version=<api version>". Lists of
 * ids or names travel as one comma-separated query value. Bodies and answers are JSON with the
 * models' field names (unset fields left out); a list answer is {"content": [...]}. An answer
 * outside 2xx is an error (its body is the message); 304 answers a matching If-None-Match.
 *
 *   GET  device                ?uniqueId=a,b &access=OWNER,SUPERVISOR &maxResult=n
 *                              &orderBy=LAST_UPDATE &order=DESC   [If-None-Match: etag]
 *                              -> {"content": [Device], "searchMeta": {"nextResultsURI": url or null}}
 *                                 (ETag header; the next page is fetched with GET nextResultsURI,
 *                                 absolute or relative to the base URL)
 *   GET  device/credentials    ?uniqueId=a,b &maxResult=n
 *                              -> {"content": [{"uniqueId", "password", "masterPassword"}]}
 *   POST device/update         ?uniqueId=a &force=true|false   body: Device (only the fields set)
 *                              -> any text, handed back as a String
 *   POST config/secure/apply   body: [Config] (uniqueId, secureResponse, secureResponseTime: what
 *                              the device answered to a secure write) -> any text
 *   GET  config                ?deviceType=BEACON &uniqueId=a,b &orderBy=LAST_UPDATE &order=DESC
 *                              [If-None-Match: etag] -> {"content": [Config]} (ETag header)
 *   GET  config/secure         ?uniqueId=a,b -> {"content": [Config]} (uniqueId, secureRequest:
 *                              the device's pending config sealed for it)
 *   POST config/create         ?uniqueId=a &deviceType=BEACON   body: Config (the pending config)
 *                              -> [Config] (the configs created)
 *   GET  command/secure        ?uniqueId=a &type=BOOTLOADER
 *                              -> {"content": [{"uniqueId", "type", "config": sealed command}]}
 *   GET  firmware              ?uniqueId=a,b &type=SCHEDULED &maxResult=n -> {"content": [Firmware]}
 *   GET  <Firmware.fileUrl>    absolute or relative to the base URL -> the file's bytes
 *   POST notification/register body: {"token": "...", "packageName": "..."} -> empty
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.kontakt.sdk.android.cloud.api.CommandsApi;
import com.kontakt.sdk.android.cloud.api.ConfigsApi;
import com.kontakt.sdk.android.cloud.api.DevicesApi;
import com.kontakt.sdk.android.cloud.api.FirmwaresApi;
import com.kontakt.sdk.android.cloud.api.NotificationsApi;
import com.kontakt.sdk.android.common.util.SDKPreconditions;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The cloud client: real HTTP with OkHttp and Gson. Calls with a callback run on a background
 * thread and answer on the main looper.
 */
public class KontaktCloudImpl implements KontaktCloud {

    private final OkHttpClient client;
    private final Gson gson = new Gson();
    private final HttpUrl baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cloud-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    KontaktCloudImpl(Context context, final String apiKey, String baseUrl, final int apiVersion) {
        SDKPreconditions.checkNotNullOrEmpty(baseUrl, "Base URL cannot be null or empty");
        this.baseUrl = HttpUrl.get(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        this.client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header("Api-Key", apiKey == null ? "" : apiKey)
                                .header("Accept", "application/json;version=" + apiVersion)
                                .build());
                    }
                })
                .build();
    }

    @Override
    public DevicesApi devices() {
        return new DevicesApi(this);
    }

    @Override
    public ConfigsApi configs() {
        return new ConfigsApi(this);
    }

    @Override
    public CommandsApi commands() {
        return new CommandsApi(this);
    }

    @Override
    public FirmwaresApi firmwares() {
        return new FirmwaresApi(this);
    }

    NotificationsApi notificationsApi() {
        return new NotificationsApi(this);
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * A path relative to the base URL, or an absolute URL as it is.
     */
    public HttpUrl resolve(String pathOrUrl) {
        HttpUrl absolute = HttpUrl.parse(pathOrUrl);
        HttpUrl result = absolute != null ? absolute : baseUrl.resolve(pathOrUrl);
        SDKPreconditions.checkArgument(result != null, "Not a URL: " + pathOrUrl);
        return result;
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
