/*
 * Sends HTTP requests through the OkHttp client of a RequestConfig, to the config's base address
 * resolved against this object's url plus an optional path. One execute parses the reply with Gson
 * into a caller-given type and falls back to a fresh instance on any failure; the other returns
 * the body text. download streams the body to a file and reports progress. Every request is built
 * in newRequest, which picks a form POST, a multipart POST or a GET with a query string from the
 * HttpMethod.
 */
package com.solmelio.gansu.common.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solmelio.gansu.common.net.http.param.HttpMethod;
import com.solmelio.gansu.common.net.http.param.RequestParam;
import com.solmelio.gansu.common.net.progress.ProgressHelper.Listeners.DownloadProgressListener;
import com.solmelio.gansu.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求
 */
public class HttpRequest {
    /**
     * Relative or absolute address, resolved against config.baseUrl; a path argument is appended
     * to it as plain text before resolving.
     */
    private final String url;
    private final RequestConfig config;

    public HttpRequest(String url, RequestConfig config) {
        this.url = url;
        this.config = config;
    }

    /**
     * Only wraps the pair; nothing is stored here, so the caller must pass the result to execute
     * or download.
     */
    public RequestParam addParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * The JSON reply as T; on any failure a new T, whose _success is false.
     */
    public <T> T execute(Class<T> clazz, HttpMethod method, Map<String, ?> params, RequestParam... extras) {
        try {
            // fetch returns null on any network or HTTP failure, and Gson turns null text into
            // null, so that case also falls through to the new instance below. Example: a 500
            // reply logs HttpRequest HTTP 500 and the caller gets a new T.
            T result = new Gson().fromJson(fetch("", method, params, extras), clazz);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            LogUtil.error("HttpRequest " + e.getMessage());
        }
        try {
            // T needs a no-argument constructor that reflection can call; otherwise the
            // ReflectiveOperationException comes out as an IllegalArgumentException.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Body text, or null on failure. With null params only the GET branch of newRequest can build
     * the request; POST or POSTFILE here throws inside fetch's try and returns null.
     */
    public String execute(String path, HttpMethod method) {
        return fetch(path, method, null);
    }

    /**
     * 0 on success; on failure -1, and no file is left behind.
     */
    public int download(String path, HttpMethod method, RequestParam... params) {
        File file = null;
        DownloadProgressListener listener = null;
        // Scans the params by name: a later param with the same name replaces an earlier one, and
        // other names are ignored.
        for (RequestParam param : params) {
            if ("file".equals(param.name)) {
                file = (File) param.value;
            } else if ("callback".equals(param.name)) {
                listener = (DownloadProgressListener) param.value;
            }
        }
        // With no params, any method except POST and POSTFILE builds a plain GET; the try closes
        // the Response on every path.
        try (Response response = config.client.newCall(newRequest(path, method, null)).execute()) {
            // A non-2xx status is turned into an exception so it reaches the same cleanup as a
            // broken stream.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long bytesRead = 0;
            // -1 when the server sends no length; it is passed to the listener unchanged.
            long contentLength = response.body().contentLength();
            // The file is opened only after a successful status, and both streams are closed
            // before the final callback, so done=true means the bytes are written and the file
            // closed.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // One progress call per chunk read. Example: a 4-byte body read in one chunk gives
                // onProgress(4, 4, false) and then onProgress(4, 4, true).
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    bytesRead += n;
                    if (listener != null) {
                        listener.onProgress(bytesRead, contentLength, false);
                    }
                }
            }
            if (listener != null) {
                listener.onProgress(bytesRead, contentLength, true);
            }
            return 0;
        } catch (Exception e) {
            LogUtil.error("HttpRequest " + e.getMessage());
            // Deletes the file at the target path after any failure, so a partly written body is
            // not kept.
            file.delete();
            return -1;
        }
    }

    /**
     * Body of a 2xx reply, read whole into memory; null after a non-2xx status, an IOException or
     * a RuntimeException, each logged.
     */
    private String fetch(String path, HttpMethod method, Map<String, ?> params, RequestParam... extras) {
        try (Response response = config.client.newCall(newRequest(path, method, params, extras)).execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
            LogUtil.error("HttpRequest HTTP " + response.code());
        } catch (IOException | RuntimeException e) {
            LogUtil.error("HttpRequest " + e.getMessage());
        }
        return null;
    }

    private Request newRequest(String path, HttpMethod method, Map<String, ?> params, RequestParam... extras) {
        HttpUrl httpUrl = config.baseUrl.resolve(url + path);
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            // Values become text through String.valueOf, so 5 is sent as 5 and a null value as the
            // text null.
            params.forEach((name, value) -> form.add(name, String.valueOf(value)));
            return new Request.Builder().url(httpUrl).post(form.build()).build();
        } else if (method == HttpMethod.POSTFILE) {
            // Form fields first, then one file part per extra whose value is a File, named by
            // extra.name, with the file's own name as filename; any other extra is skipped.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach((name, value) -> multipart.addFormDataPart(name, String.valueOf(value)));
            for (RequestParam extra : extras) {
                if (extra.value instanceof File) {
                    File file = (File) extra.value;
                    multipart.addFormDataPart(extra.name, file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                }
            }
            return new Request.Builder().url(httpUrl).post(multipart.build()).build();
        }
        // Any other method, GET and DOWNLOAD included, becomes a GET whose params are appended as
        // query parameters; null params give the bare URL.
        HttpUrl.Builder query = httpUrl.newBuilder();
        if (params != null) {
            params.forEach((name, value) -> query.addQueryParameter(name, String.valueOf(value)));
        }
        return new Request.Builder().url(query.build()).build();
    }
}
