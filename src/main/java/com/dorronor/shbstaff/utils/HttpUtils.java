/*
 * Sends the staff client's requests to the delivery backend in two ways: Retrofit calls built on
 * each use (requestData, requestStaffList) and okhttpfinal form posts (requestFileData and the
 * three httpRequest-style methods). Every request carries the same identity fields, which are
 * client type, OS, Api.CITY_ID, Api.TOKEN and Api.registrationID. These are read from static state
 * when the request is built, so they must be set before any request is made. The httpRequest-style
 * methods check connectivity first and then sort the reply by its error code: "0" goes to the
 * caller's success callback, "101" sends the top activity to the login flow, and anything else
 * becomes a failure with code -220. They also copy any Set-Cookie header into
 * BaseApplication.cookieStore.
 */
package com.dorronor.shbstaff.utils;

import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.dorronor.shbstaff.interfaces.ApiRequestInterface;
import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.listener.HttpRequestCityCallback;
import com.dorronor.shbstaff.model.ActivityCollector;
import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.model.CityResponse;
import com.dorronor.shbstaff.model.StaffListResponse;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.widget.BaseApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    /**
     * Builds a fresh OkHttpClient and Retrofit instance on every call, so each request made
     * through requestData or requestStaffList gets its own client. Connection failures are
     * retried, and connecting gives up after 15 seconds.
     */
    public static ApiRequestInterface getRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC level logs only the request line and the response status, so the form fields
        // (TOKEN, passwords) and the reply bodies stay out of the log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(BaseApplication.getCookieJar())
                .build();
        // Retrofit resolves the interface's relative endpoint paths against this base URL, and
        // Retrofit requires the base URL to end in "/".
        Retrofit retrofitClient = new Retrofit.Builder()
                .baseUrl(Api.url("https://delivery.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofitClient.create(ApiRequestInterface.class);
    }


    /**
     * Returns the call without running it; the caller decides whether to execute or enqueue it,
     * and the api argument becomes the endpoint passed to the interface method.
     */
    public static Call<StaffResponse> requestData(String api, String data) {
        // An empty registrationID is passed as null rather than as "", so a device with no ID yet
        // sends null in that slot.
        Call<StaffResponse> call = getRetrofit().requestData(api,
                "STAFF",
                "ANDROID",
                Api.CITY_ID,
                Api.TOKEN,
                TextUtils.isEmpty(Api.registrationID)?null:Api.registrationID,
                data);

        // The call is handed back wrapped in CallProxy, so callers work with the CallProxy rather
        // than the raw Retrofit call.
        return new CallProxy<StaffResponse>(call);

    }

    /**
     * Uses the same client setup as getRetrofit but a fixed base URL that does not go through
     * Api.url, so its requests go to a different host.
     */
    public static ApiRequestInterface getRetrofit2() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .cookieJar(BaseApplication.getCookieJar())
                .build();
        Retrofit retrofitClient = new Retrofit.Builder()
                .baseUrl("https://www.platform.example/saas/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofitClient.create(ApiRequestInterface.class);
    }

    /**
     * Unlike requestData, the endpoint path is fixed here and the raw Retrofit call is returned
     * without a CallProxy wrapper.
     */
    public static Call<StaffListResponse> requestStaffList(String data) {
        return getRetrofit().requestStaffList("staff/waimai/order/rider",
                "STAFF",
                "ANDROID",
                Api.CITY_ID,
                Api.TOKEN,
                TextUtils.isEmpty(Api.registrationID)?null:Api.registrationID,
                data);
    }

    /**
     * Posts a multipart form and leaves every outcome to the caller's callback: there is no
     * connectivity check and no error-code handling here, unlike the httpRequest methods.
     */
    public static void requestFileData(String api, String data, File file, BaseHttpRequestCallback<StaffResponse> callback){
        RequestParams params = new RequestParams();
        params.addFormDataPart("CLIENT_API","STAFF");
        params.addFormDataPart("CLIENT_OS","ANDROID");
        params.addFormDataPart("CITY_ID", Api.CITY_ID);
        params.addFormDataPart("REGISTER_ID", Api.registrationID);
        params.addFormDataPart("TOKEN",Api.TOKEN);
        params.addHeader("User-Agent",BaseApplication.useAgent);
        // The file's form field depends on the endpoint: "staff/account/verify" sends it as
        // "photo" and every other api as "face". A null file adds no file part, and api must be
        // non-null whenever a file is given, because equals is called on it.
        if (file!=null){
            // 设置图片参数
            if (api.equals("staff/account/verify")) {
                params.addFormDataPart("photo",file);
            } else {
                params.addFormDataPart("face",file);
            }

        }
        //设置文本参数
        if (!TextUtils.isEmpty(data)){
            // "data" is left out entirely when it is null or empty, whereas the httpRequest
            // methods always add it.
            params.addFormDataPart("data",data);
        }
        params.addFormDataPart("API",api);

        HttpRequest.post(Api.url("https://delivery.example/api.php"), params, callback);
    }

    /**
     * Connectivity is checked before anything is built. With no network the request is never sent:
     * a toast is shown and onFailure(-1, ...) is called directly on the calling thread.
     */
    public static void httpRequest(final String api, final String data, final HttpRequestCallback callback) {
        if (Utils.isHasNet(BaseApplication.context)) {
            final RequestParams params = new RequestParams();
            params.addFormDataPart("CLIENT_API", "STAFF");
            params.addFormDataPart("CLIENT_OS", "ANDROID");
            params.addFormDataPart("CITY_ID", Api.CITY_ID);
            params.addFormDataPart("TOKEN", Api.TOKEN);
            // Unlike the Retrofit methods, an empty registrationID is sent as it is here, not
            // mapped to null.
            params.addFormDataPart("REGISTER_ID", Api.registrationID);
            params.addFormDataPart("API", api);
            params.addFormDataPart("data", data);
            params.addHeader("User-Agent",BaseApplication.useAgent);
            HttpRequest.post(Api.url("https://delivery.example/api.php"), params, new BaseHttpRequestCallback<StaffResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onResponse(Response httpResponse, String response, Headers headers) {
                    super.onResponse(httpResponse, response, headers);
                    // OkHttp's Headers.get returns only the last Set-Cookie value. If one reply
                    // sets several cookies, just one string ends up in cookieStore, and it
                    // replaces whatever was stored before.
                    if (headers != null && headers.get("Set-Cookie") != null) {
                        BaseApplication.cookieStore = headers.get("Set-Cookie");
                    }

                    Logger.d("https://delivery.example/?api.php" + api);
                    if (!TextUtils.isEmpty(response)) {
                        Logger.json(response);
                    }
                }

                @Override
                protected void onSuccess(StaffResponse bizResponse) {
                    super.onSuccess(bizResponse);
                    // The codes are compared as strings with "0".equals, so a null error field
                    // falls through to the last branch and becomes a -220 failure.
                    if ("0".equals(bizResponse.error)) {
                        callback.onSuccess(bizResponse);

                    } else if("101".equals(bizResponse.error)){
                        // For "101" the caller's callback is not invoked at all, so a screen
                        // waiting on onSuccess or onFailure gets neither; only the login redirect
                        // and the message toast happen.
                        Utils.goLogin(ActivityCollector.getTopActivity());
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }else{
                        // Server-side errors are reported with the fixed code -220. This keeps
                        // them apart from -1 for no network and from the transport codes passed
                        // through in onFailure below.
                        callback.onFailure(-220, bizResponse.message);
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // Transport or parsing failures from okhttpfinal reach the caller with their
                    // own code and message, and no toast is shown.
                    callback.onFailure(errorCode, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        Logger.e(msg);
                    }
                }
            });

        } else {
            Toast.makeText(BaseApplication.context,"当前无网络",Toast.LENGTH_SHORT).show();
            callback.onFailure(-1, "无网络");
        }
    }

    /**
     * Follows the same flow as httpRequest, except that the no-network branch shows no toast and
     * only calls onFailure(-1, ...).
     */
    public static void httpRequestOrder(final String api, final String data, final HttpRequestCallback callback) {
        if (Utils.isHasNet(BaseApplication.context)) {
            final RequestParams params = new RequestParams();
            params.addFormDataPart("CLIENT_API", "STAFF");
            params.addFormDataPart("CLIENT_OS", "ANDROID");
            params.addFormDataPart("CITY_ID", Api.CITY_ID);
            params.addFormDataPart("TOKEN", Api.TOKEN);
            params.addFormDataPart("REGISTER_ID", Api.registrationID);
            params.addFormDataPart("API", api);
            params.addFormDataPart("data", data);
            params.addHeader("User-Agent",BaseApplication.useAgent);
            HttpRequest.post(Api.url("https://delivery.example/api.php"), params, new BaseHttpRequestCallback<StaffResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }
                @Override
                public void onResponse(Response httpResponse, String response, Headers headers) {
                    super.onResponse(httpResponse, response, headers);
                    if (headers != null && headers.get("Set-Cookie") != null) {
                        BaseApplication.cookieStore = headers.get("Set-Cookie");
                    }

                    Logger.d("https://delivery.example/?api.php" + api);
                    if (!TextUtils.isEmpty(response)) {
                        Logger.json(response);
                    }
                }

                @Override
                protected void onSuccess(StaffResponse bizResponse) {
                    super.onSuccess(bizResponse);
                    if ("0".equals(bizResponse.error)) {
                        callback.onSuccess(bizResponse);

                    } else if("101".equals(bizResponse.error)){
                        Utils.goLogin(ActivityCollector.getTopActivity());
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }else{
                        callback.onFailure(-220, bizResponse.message);
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    callback.onFailure(errorCode, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        Logger.e(msg);
                    }
                }
            });

        } else {
            callback.onFailure(-1, "无网络");
        }
    }

    /**
     * Follows the same flow as httpRequest, but the reply is parsed as CityResponse and delivered
     * to an HttpRequestCityCallback. As in httpRequestOrder, no toast is shown when there is no
     * network.
     */
    public static void httpCityRequest(final String api, final String data, final HttpRequestCityCallback callback) {
        if (Utils.isHasNet(BaseApplication.context)) {
            final RequestParams params = new RequestParams();
            params.addFormDataPart("CLIENT_API", "STAFF");
            params.addFormDataPart("CLIENT_OS", "ANDROID");
            params.addFormDataPart("CITY_ID", Api.CITY_ID);
            params.addFormDataPart("TOKEN", Api.TOKEN);
            params.addFormDataPart("REGISTER_ID", Api.registrationID);
            params.addFormDataPart("API", api);
            params.addFormDataPart("data", data);
            params.addHeader("User-Agent",BaseApplication.useAgent);
            HttpRequest.post(Api.url("https://delivery.example/api.php"), params, new BaseHttpRequestCallback<CityResponse>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onResponse(Response httpResponse, String response, Headers headers) {
                    super.onResponse(httpResponse, response, headers);
                    if (headers != null && headers.get("Set-Cookie") != null) {
                        BaseApplication.cookieStore = headers.get("Set-Cookie");
                    }

                    Logger.d("https://delivery.example/?api.php" + api);
                    if (!TextUtils.isEmpty(response)) {
                        Logger.json(response);
                    }
                }

                @Override
                protected void onSuccess(CityResponse bizResponse) {
                    super.onSuccess(bizResponse);
                    if ("0".equals(bizResponse.error)) {
                        callback.onSuccess(bizResponse);

                    } else if("101".equals(bizResponse.error)){
                        Utils.goLogin(ActivityCollector.getTopActivity());
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }else{
                        callback.onFailure(-220, bizResponse.message);
                        Toast.makeText(BaseApplication.context,bizResponse.message,Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    callback.onFailure(errorCode, msg);
                    if (!TextUtils.isEmpty(msg)) {
                        Logger.e(msg);
                    }
                }
            });

        } else {
            callback.onFailure(-1, "无网络");
        }
    }
}
