/*
 * The backend server's calls as Retrofit sees them: each a form POST (see PresenterManager).
 */
package com.dorderen.tmcuserguard.NetworkPackage;

import com.dorderen.tmcuserguard.ResponsePackage.HealthSurveyResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.HomeResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.LoginResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.OfficeListResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.ReceivedMessageResponsePojo;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Gson maps the login reply onto LoginResponsePojo by field name.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponsePojo> login(@Field("username") String username, @Field("password") String password);

    /**
     * Replies typed as JsonObject are not mapped to a class; the only member PresenterManager
     * reads from one is the message in the send_message reply.
     */
    @FormUrlEncoded
    @POST("forgot_password")
    Call<JsonObject> forgotPassword(@Field("username") String username);

    @FormUrlEncoded
    @POST("notification_list")
    Call<HomeResponsePojo> notificationList(@Field("office_id") String officeId, @Field("user_id") String userId,
                                            @Field("token") String token);

    @FormUrlEncoded
    @POST("office_list")
    Call<OfficeListResponsePojo> officeList(@Field("user_id") String userId);

    /**
     * Callers must keep the argument order: PresenterManager passes its mobile argument as contact
     * and its username argument as inserted_by.
     */
    @FormUrlEncoded
    @POST("office_insert")
    Call<JsonObject> officeInsert(@Field("name") String name, @Field("address") String address,
                                  @Field("email") String email, @Field("contact") String contact,
                                  @Field("city") String city, @Field("lat") String lat, @Field("log") String log,
                                  @Field("inserted_by") String insertedBy, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("complaint_insert")
    Call<JsonObject> complaintInsert(@Field("complaint") String complaint, @Field("complaint_desc") String desc,
                                     @Field("guard_id") String guardId, @Field("office") String office,
                                     @Field("mobile_no") String mobile, @Field("inserted_by") String insertedBy,
                                     @Field("guard_name") String guardName);

    @FormUrlEncoded
    @POST("health_survey")
    Call<HealthSurveyResponsePojo> healthSurvey(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("health_survey_insert")
    Call<JsonObject> healthSurveyInsert(@Field("user_id") String userId, @Field("hs_id") List<String> questionIds,
                                        @Field("answer") List<String> answers);

    @FormUrlEncoded
    @POST("send_message")
    Call<JsonObject> sendMessage(@Field("message") String message, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("received_message")
    Call<ReceivedMessageResponsePojo> receivedMessage(@Field("user_id") String userId, @Field("last_id") String lastId);
}
