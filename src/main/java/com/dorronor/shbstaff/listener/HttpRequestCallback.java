/*
 * Receives a request's result: a parsed StaffResponse, or a failure code and message.
 */
package com.dorronor.shbstaff.listener;

import com.dorronor.shbstaff.model.StaffResponse;

public interface HttpRequestCallback {
    void onSuccess(StaffResponse response);
    void onFailure(int code, String msg);
}
