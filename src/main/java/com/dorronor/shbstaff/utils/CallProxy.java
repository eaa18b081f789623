/*
 * Wraps a Retrofit call so that asynchronous requests report failures through CallbackProxy, which
 * adds a network check before the caller's callback runs; every other method forwards straight to
 * the wrapped call.
 */
package com.dorronor.shbstaff.utils;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallProxy <T> implements Call<T> {
        private Call<T> source;

        public <T> CallProxy(Call source) {
            this.source = source;
        }

        @Override
        public Response<T> execute() throws IOException {
            // Synchronous execution bypasses CallbackProxy, so no network check happens on this
            // path.
            return source.execute();
        }

        @Override
        public void enqueue(Callback<T> callback) {
            source.enqueue(new CallbackProxy<T>(callback));
        }

        @Override
        public boolean isExecuted() {
            return source.isExecuted();
        }

        @Override
        public void cancel() {
            source.cancel();
        }

        @Override
        public boolean isCanceled() {
            return source.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // The clone is the wrapped call's own clone rather than another proxy, so enqueueing
            // it skips the network check.
            return source.clone();
        }

        @Override
        public Request request() {
            return source.request();
        }
    }
