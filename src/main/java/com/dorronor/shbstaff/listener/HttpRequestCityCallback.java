/*
 * Like HttpRequestCallback, except that success delivers a CityResponse.
 */
package com.dorronor.shbstaff.listener;

import com.dorronor.shbstaff.model.CityResponse;

public interface HttpRequestCityCallback {
    void onSuccess(CityResponse response);

    void onFailure(int code, String msg);
}
