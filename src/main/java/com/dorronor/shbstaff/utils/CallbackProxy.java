/*
 * Sits between Retrofit and the caller's callback. Responses pass through untouched, while
 * failures from a refused connection or an unresolvable host first start an asynchronous
 * connectivity check that toasts a warning when no network is available. The original callback
 * always receives the failure afterwards.
 */
package com.dorronor.shbstaff.utils;

import com.blankj.utilcode.util.NetworkUtils;
import com.dorronor.shbstaff.widget.BaseApplication;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackProxy <T> implements Callback<T> {
        private Callback<T> source;

        public <T> CallbackProxy(Callback source) {
            this.source = source;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            source.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            if(t instanceof ConnectException){
                checkNet();
            }else if(t instanceof UnknownHostException){
                checkNet();
            }
            t.printStackTrace();
            source.onFailure(call, t);
        }

        private void checkNet() {
            // The check runs in the background, so the toast can appear after the caller's
            // onFailure has already run.
            NetworkUtils.isAvailableAsync(result -> {
                if(!result){
                    ToastUtil.show(BaseApplication.getContext(),"网络异常，请检查网络");
                }
            });
        }
    }
