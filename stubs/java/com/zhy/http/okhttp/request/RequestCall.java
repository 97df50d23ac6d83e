/* Replacement for okhttputils (com.zhy:okhttputils), which no registry here serves: runs a built request on the shared OkHttp client and hands the outcome to the callback on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public class RequestCall {
    private final int id;
    private final Callable<Request> request;

    public RequestCall(int id, Callable<Request> request) {
        this.id = id;
        this.request = request;
    }

    /**
     * Unlike okhttputils, this stub never calls the callback's onBefore or onAfter. It also does
     * not replace a null callback with the library's empty default.
     */
    public <T> void execute(final Callback<T> callback) {
        Request built;
        try {
            built = request.call();
        } catch (Exception e) {
            sendError(new UnsentCall(), e, callback);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(built).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Success here depends on response.isSuccessful() alone. okhttputils asks the
                    // callback's validateReponse instead, which a subclass can override.
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response's code is : " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final Callback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    /** The call handed to onError when the request could not even be built (e.g. a null header value). */
    private static class UnsentCall implements Call {
        @Override
        public Request request() {
            return null;
        }

        @Override
        public Response execute() throws IOException {
            throw new IOException("request could not be built");
        }

        @Override
        public void enqueue(okhttp3.Callback responseCallback) {
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isExecuted() {
            return false;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public Call clone() {
            return new UnsentCall();
        }
    }
}
