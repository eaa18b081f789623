package cn.finalteam.okhttpfinal;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal), which no registry serves: the callbacks of
 * a request, all on the main thread. The body of a successful response goes to onResponse, then is
 * parsed with Gson into the subclass' type argument T and handed to onSuccess(Headers, T), which
 * calls onSuccess(T). A transport error, an HTTP error status or an unparsable body goes to
 * onFailure with one of the codes below (the HTTP status for an HTTP error).
 */
public abstract class BaseHttpRequestCallback<T> {
    public static final int ERROR_RESPONSE_NULL = 1001;
    public static final int ERROR_RESPONSE_JSON_EXCEPTION = 1002;
    public static final int ERROR_NETWORK = 1003;
    private static final Gson GSON = new Gson();

    public void onStart() {
    }

    public void onResponse(Response httpResponse, String response, Headers headers) {
    }

    protected void onSuccess(Headers headers, T t) {
        onSuccess(t);
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /** Parses the body into T; String and untyped callbacks get the body itself. */
    @SuppressWarnings("unchecked")
    T parse(String body) {
        Type type = String.class;
        for (Class<?> c = getClass(); c != BaseHttpRequestCallback.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == BaseHttpRequestCallback.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof java.lang.reflect.TypeVariable)) type = arg;
            }
        }
        return type == String.class ? (T) body : (T) GSON.fromJson(body, type);
    }
}
