// Stand-in for the beacon maker's Android SDK, written from the app's calls.
package com.kontakt.sdk.android.cloud.api.executor;

import com.google.gson.JsonParseException;
import com.kontakt.sdk.android.cloud.KontaktCloudImpl;
import com.kontakt.sdk.android.cloud.exception.KontaktCloudException;
import com.kontakt.sdk.android.cloud.response.CloudCallback;
import com.kontakt.sdk.android.cloud.response.CloudError;
import com.kontakt.sdk.android.cloud.response.CloudHeaders;
import com.kontakt.sdk.android.cloud.util.StringUtils;
import com.kontakt.sdk.android.common.FileData;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One cloud request: GET when it has no body, else POST of the body as JSON. The answer is read
 * as the given type: String as text, FileData as bytes, Void as nothing, anything else by Gson.
 */
public class RequestExecutor<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected final KontaktCloudImpl cloud;
    private final String pathOrUrl;
    private final Class<T> type;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object body;

    public RequestExecutor(KontaktCloudImpl cloud, String pathOrUrl, Class<T> type) {
        this.cloud = cloud;
        this.pathOrUrl = pathOrUrl;
        this.type = type;
    }

    protected void param(String name, Object value) {
        params.put(name, String.valueOf(value));
    }

    protected void param(String name, Collection<?> values) {
        params.put(name, StringUtils.join(values, ","));
    }

    protected void header(String name, String value) {
        headers.put(name, value);
    }

    protected void body(Object body) {
        this.body = body;
    }

    /**
     * Null when the cloud answers 304 (not modified).
     */
    public T execute() throws IOException, KontaktCloudException {
        return call().value;
    }

    public void execute(final CloudCallback<T> callback) {
        cloud.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final Outcome<T> outcome = call();
                    cloud.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(outcome.value, outcome.headers);
                        }
                    });
                } catch (KontaktCloudException e) {
                    deliverError(callback, new CloudError(e.getMessage(), e.getErrorCode()));
                } catch (IOException | RuntimeException e) {
                    deliverError(callback, new CloudError(String.valueOf(e.getMessage()), 0));
                }
            }
        });
    }

    private void deliverError(final CloudCallback<T> callback, final CloudError error) {
        cloud.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    private Outcome<T> call() throws IOException, KontaktCloudException {
        HttpUrl.Builder url = cloud.resolve(pathOrUrl).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (body != null) {
            request.post(RequestBody.create(JSON, cloud.getGson().toJson(body)));
        }
        Response response = cloud.getClient().newCall(request.build()).execute();
        try {
            CloudHeaders cloudHeaders = new CloudHeaders(response.headers());
            ResponseBody responseBody = response.body();
            if (response.code() == 304) {
                return new Outcome<>(null, cloudHeaders);
            }
            if (!response.isSuccessful()) {
                String message = responseBody == null ? "" : responseBody.string();
                throw new KontaktCloudException(message.isEmpty() ? "HTTP " + response.code() + " " + response.message() : message,
                        response.code());
            }
            return new Outcome<>(read(responseBody), cloudHeaders);
        } finally {
            response.close();
        }
    }

    private T read(ResponseBody responseBody) throws IOException {
        if (type == Void.class || responseBody == null) {
            return null;
        } else if (type == String.class) {
            return type.cast(responseBody.string());
        } else if (type == FileData.class) {
            return type.cast(new FileData(responseBody.bytes()));
        }
        try {
            return cloud.getGson().fromJson(responseBody.charStream(), type);
        } catch (JsonParseException e) {
            throw new IOException("Malformed answer: " + e.getMessage(), e);
        }
    }

    private static final class Outcome<T> {

        final T value;
        final CloudHeaders headers;

        Outcome(T value, CloudHeaders headers) {
            this.value = value;
            this.headers = headers;
        }
    }
}
