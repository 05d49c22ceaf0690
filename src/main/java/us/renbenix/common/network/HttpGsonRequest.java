/*
 * Decodes a Volley response body as text and parses it with Gson into the type argument that the
 * concrete subclass supplies; JSON syntax errors become a VolleyError response instead of an
 * exception.
 */
package us.renbenix.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 使用 Gson 作为网络请求返回数据解析框架
 */
public abstract class HttpGsonRequest<T> extends HttpRequestBase<T> {
    /**
     * 使用默认的Http方法
     */
    public HttpGsonRequest(String url) {
        super(url);
    }

    /**
     * 使用指定的Http方法
     *
     * @param method http方法
     * @param url    请求的url
     */
    public HttpGsonRequest(int method, String url) {
        super(method, url);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        String json;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset when the charset named in the headers is
            // unsupported.
            json = new String(response.data);
        }

        // The type comes from the runtime class's direct superclass, so subclasses must extend
        // HttpGsonRequest<Foo> directly; otherwise the cast throws.
        Type superClass = getClass().getGenericSuperclass();
        Type clazz = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        Gson gson = new Gson();
        try {
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new VolleyError(e));
        }
    }
}
