package com.calnevio.abroad.cn.net;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every server call goes through here: a POST with a JSON body, answered asynchronously. The
 * token of the logged-in user is sent in the "token" header. When the system property "api.base"
 * is set (e.g. http://127.0.0.1:8080/), every request goes to that scheme, host and port, with
 * its path kept; Glide's picture loads share the client (ApiGlideModule), so they go there too.
 */
public class NetworkManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static NetworkManager instance;
    final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(target(chain.request().url())).build()))
            .build();
    private final Gson gson = new Gson();
    private String token = "";

    public static synchronized NetworkManager getinstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public String mapToJson(Map map) {
        return gson.toJson(map);
    }

    public void postDataFromServe(String url, String json, DataBackInterFace callback) {
        RequestBody body = RequestBody.create(JSON, json == null ? "{}" : json);
        send(new Request.Builder().url(url).post(body), callback);
    }

    public void okHttpUploadImage(String url, String filePath, DataBackInterFace callback) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        send(new Request.Builder().url(url).post(body), callback);
    }

    private void send(Request.Builder request, final DataBackInterFace callback) {
        client.newCall(request.header("token", token).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onSuccess(response.body().string());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static HttpUrl target(HttpUrl written) {
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return written;
        }
        HttpUrl to = HttpUrl.get(base);
        return written.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
