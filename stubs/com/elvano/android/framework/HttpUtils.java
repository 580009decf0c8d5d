/*
 * Stand-in for the HTTP client of the maker's separate framework library (com.elvano.android.framework),
 * which is not served. It really sends: a form POST with HttpURLConnection on a background thread; the
 * JSON reply is parsed with fastjson into the type argument of the callback's class, and the callback runs
 * on the main thread through the main Looper's Handler. When the system property standin.base is set
 * (e.g. http://127.0.0.1:18090), the request goes to that base instead, keeping the URL's path, query and body.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    private int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int timeoutMs = timeout;
        main.post(() -> {
            if (callBack != null) {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(() -> {
            HttpException error = null;
            String body = null;
            try {
                body = post(method, url, params, timeoutMs);
            } catch (HttpException e) {
                error = e;
            } catch (Exception e) {
                error = new HttpException(e);
            }
            if (callBack == null) {
                return;
            }
            if (error != null) {
                final HttpException failure = error;
                main.post(() -> callBack.onFailure(failure, failure.getMessage()));
                return;
            }
            final T result;
            try {
                result = parse(body, callBack);
            } catch (RuntimeException e) {
                final HttpException failure = new HttpException(e);
                main.post(() -> callBack.onFailure(failure, failure.getMessage()));
                return;
            }
            main.post(() -> callBack.onSuccess(result));
        });
        return new HttpHandler<T>();
    }

    /** The address a request goes to: the standin.base setting replaces scheme, host and port. */
    static String target(String url) throws Exception {
        String base = System.getProperty("standin.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        URL original = new URL(url);
        String file = original.getFile();
        if (base.endsWith("/") && file.startsWith("/")) {
            file = file.substring(1);
        }
        return base + file;
    }

    private static String post(HttpRequest.HttpMethod method, String url, RequestParams params, int timeoutMs)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(target(url)).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] form = (params == null ? "" : params.toString("")).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, "HTTP " + code + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, RequestCallBack<T> callBack) {
        Type type = resultType(callBack.getClass());
        if (type == null || type == String.class || type == Object.class) {
            return (T) body;
        }
        return (T) JSON.parseObject(body, type);
    }

    /** The type given for RequestCallBack's T along the callback's class hierarchy. */
    private static Type resultType(Class<?> cls) {
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        while (cls != null && cls != RequestCallBack.class) {
            Type superType = cls.getGenericSuperclass();
            Class<?> superClass = cls.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    while (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            }
            cls = superClass;
        }
        if (cls == null) {
            return null;
        }
        Type type = bound.get(RequestCallBack.class.getTypeParameters()[0]);
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? bounds[0] : null;
        }
        return type;
    }
}
