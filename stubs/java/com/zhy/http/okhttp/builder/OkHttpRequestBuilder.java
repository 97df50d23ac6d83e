/* Replacement for okhttputils (com.zhy:okhttputils), which no registry here serves: the builder members the app calls, written on top of OkHttp 3. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;

@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        headers.put(key, val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(id, new Callable<Request>() {
            @Override
            public Request call() {
                Request.Builder builder = new Request.Builder().url(requestUrl()).tag(tag);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
                return finish(builder);
            }
        });
    }

    /** The URL the request goes to; GET adds its parameters here. */
    protected String requestUrl() {
        return url;
    }

    /** Sets the method and body and builds the request. */
    protected abstract Request finish(Request.Builder builder);
}
