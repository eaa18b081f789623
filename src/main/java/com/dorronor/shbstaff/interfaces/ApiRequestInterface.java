/*
 * Retrofit declarations for posting to api.php as a URL-encoded form. Both calls send the same
 * seven fields and differ only in the type the reply body is read into: StaffResponse or
 * StaffListResponse.
 */
package com.dorronor.shbstaff.interfaces;

import com.dorronor.shbstaff.model.StaffListResponse;
import com.dorronor.shbstaff.model.StaffResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's one endpoint, api.php, as a form POST of the same fields HttpUtils.httpRequest sends.
 */
public interface ApiRequestInterface {
    /**
     * Retrofit URL-encodes each field value, and a null argument leaves that field out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StaffResponse> requestData(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                    @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                    @Field("TOKEN") String token, @Field("REGISTER_ID") String registerId,
                                    @Field("data") String data);

    /**
     * Used where a list of riders is expected; the entries of the reply's items are StaffInfoBean
     * objects.
     */
    @FormUrlEncoded
    @POST("api.php")
    Call<StaffListResponse> requestStaffList(@Field("API") String api, @Field("CLIENT_API") String clientApi,
                                             @Field("CLIENT_OS") String clientOs, @Field("CITY_ID") String cityId,
                                             @Field("TOKEN") String token, @Field("REGISTER_ID") String registerId,
                                             @Field("data") String data);
}
