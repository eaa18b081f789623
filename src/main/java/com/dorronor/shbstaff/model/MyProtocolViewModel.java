/*
 * Loads the privacy and protocol texts from the api_get_protocol endpoint and exposes them as
 * LiveData. HttpUtils.httpRequest runs the request. Its success callback copies four Data fields
 * into a new ProtocolModel and pushes it into the shared pModel, and observers of getContent
 * receive it there.
 */
package com.dorronor.shbstaff.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorronor.shbstaff.listener.HttpRequestCallback;
import com.dorronor.shbstaff.utils.HttpUtils;

public class MyProtocolViewModel extends ViewModel {
    private static final String TAG = "jyw";
    private MutableLiveData<ProtocolModel> pModel;

    /**
     * Creates pModel once, then starts a fresh request on every call, so calling this twice sends
     * two requests into the same LiveData.
     */
    public MutableLiveData<ProtocolModel> getContent() {
        if (pModel == null) {
            pModel = new MutableLiveData<ProtocolModel>();
        }
        loadContent();
        return pModel;
    }

    private void loadContent() {
        HttpUtils.httpRequest(Api.api_get_protocol, "", new HttpRequestCallback() {

            @Override
            public void onSuccess(StaffResponse response) {
                Log.d(TAG, "onSuccess: " + response.error);
                // Only an error value of "0" publishes a model; other replies leave the current
                // value in place.
                if (response.error.equals("0")) {
                    ProtocolModel model = new ProtocolModel();
                    model.setPrivacy_policy(response.data.privacy_policy);
                    model.setPrivacy_protocol(response.data.privacy_protocol);
                    model.setPrivacy_protocol_content(response.data.privacy_protocol_content);
                    model.setProtocol(response.data.protocol);

                    pModel.setValue(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
