package com.gartebex.app.common.util;

import com.gartebex.app.common.tool.CallBack;
import com.gartebex.app.common.tool.RequestTool;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a file to object storage and gives back its public URL.
 * <p>
 * The upload goes as multipart POST to {@code <base url>app/file/upload}, the file in the part
 * named "file"; the base URL is the one of {@link RequestTool}. The server answers in the usual
 * envelope {"code":200,"msg":...,"data":"<url>"}.
 */
public class ObsUtil {
    public static final String UPLOAD_PATH = "app/file/upload";
    private static final int OK = 200;

    /**
     * Outcome of an upload: the URL, or an error message (null on success).
     */
    public static class Result {
        private String url;
        private String errorMessage;

        Result(String url, String errorMessage) {
            this.url = url;
            this.errorMessage = errorMessage;
        }

        public String getUrl() {
            return url;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Uploads on the calling thread, so it must not run on the main thread.
     *
     * @param callBack told the outcome too when not null: onSuccess with the URL or onError, then
     *                 mustDo
     */
    public static Result uploadFile(File file, CallBack<String> callBack) {
        Result result;
        int code = 0;
        boolean failNetWork = false;
        RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file)), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        OkHttpClient client = RequestTool.getOkHttpClientBuilder().build();
        // The base URL as RequestTool resolves it, so a configured server is used here too.
        HttpUrl url = RequestTool.getRetrofitBuilder().client(client).build().baseUrl().resolve(UPLOAD_PATH);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try (Response response = client.newCall(request).execute()) {
            code = response.code();
            ResponseBody responseBody = response.body();
            String json = responseBody == null ? null : responseBody.string();
            com.gartebex.app.common.bean.Result<String> envelope = json == null ? null
                    : new Gson().<com.gartebex.app.common.bean.Result<String>>fromJson(json,
                    new TypeToken<com.gartebex.app.common.bean.Result<String>>() {
                    }.getType());
            if (envelope != null) {
                code = envelope.getCode();
            }
            if (!response.isSuccessful()) {
                result = new Result(null, "上传失败,状态码:" + response.code());
            } else if (envelope == null || envelope.getCode() != OK || envelope.getData() == null) {
                String msg = envelope == null ? null : envelope.getMsg();
                result = new Result(null, msg != null ? "上传失败," + msg : "上传失败");
            } else {
                result = new Result(envelope.getData(), null);
            }
        } catch (IOException e) {
            failNetWork = true;
            result = new Result(null, "上传失败,网络错误");
        } catch (JsonParseException e) {
            result = new Result(null, "上传失败,返回数据错误");
        }
        if (callBack != null) {
            if (result.getErrorMessage() == null) {
                callBack.onSuccess(result.getUrl(), code, null);
            } else {
                callBack.onError(code, result.getErrorMessage());
            }
            callBack.mustDo(result.getErrorMessage() == null, failNetWork, result.getErrorMessage());
        }
        return result;
    }

    private static String getMimeType(File file) {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }
}
