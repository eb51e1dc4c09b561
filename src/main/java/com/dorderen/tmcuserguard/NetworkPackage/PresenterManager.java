/*
 * The one way the app talks to its backend server. Each screen registers its listener, then makes
 * a call; the reply arrives on the main thread as the listener's onSuccess (HTTP 200 with a body,
 * kept where the matching getter reads it), onFailure (any other status) or onNetwork (no answer).
 */
package com.dorderen.tmcuserguard.NetworkPackage;

import android.os.Handler;
import android.os.Looper;

import com.dorderen.tmcuserguard.ClassPackage.QuestionModel;
import com.dorderen.tmcuserguard.ListnerPackage.ComplaintInsertListner;
import com.dorderen.tmcuserguard.ListnerPackage.ForgotPasswordListner;
import com.dorderen.tmcuserguard.ListnerPackage.HealthSurveyInsertListner;
import com.dorderen.tmcuserguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmcuserguard.ListnerPackage.LoginListner;
import com.dorderen.tmcuserguard.ListnerPackage.NotificationListListner;
import com.dorderen.tmcuserguard.ListnerPackage.OfficeInsertListner;
import com.dorderen.tmcuserguard.ListnerPackage.OfficeListListner;
import com.dorderen.tmcuserguard.ListnerPackage.ReceivedMessageListner;
import com.dorderen.tmcuserguard.ListnerPackage.SendMessageListner;
import com.dorderen.tmcuserguard.ResponsePackage.HealthSurveyResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.HomeResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.LoginResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.OfficeListResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.ReceivedMessageResponsePojo;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One process-wide instance shared by every screen. Each call type has one listener slot and, for
 * typed replies, one stored body; a screen registers its listener, starts the call, and reads the
 * body through the getter in onSuccess. A listener set later replaces the earlier one, so the
 * reply goes to whoever registered last, even if another screen started the call.
 */
public class PresenterManager {

    /**
     * Retrofit requires the base URL to end with a slash; the relative paths in ApiInterface are
     * appended to it.
     */
    private static final String BASE_URL = "http://127.0.0.1:8099/";

    /**
     * Created on first use in getmInstance and never replaced afterwards.
     */
    private static PresenterManager mInstance;

    /**
     * Built once in the constructor and shared by every call.
     */
    private final ApiInterface api;

    /**
     * Each slot must be set before its call's reply arrives, because the outcome handlers call it
     * without a null check; the setters only store the reference and nothing clears it.
     */
    private LoginListner loginListner;
    private ForgotPasswordListner forgotPasswordListner;
    private NotificationListListner notificationListListner;
    private OfficeListListner officeListListner;
    private OfficeInsertListner officeInsertListner;
    private ComplaintInsertListner complaintInsertListner;
    private HealthSurveyListner healthSurveyListner;
    private HealthSurveyInsertListner healthSurveyInsertListner;
    private SendMessageListner sendMessageListner;
    private ReceivedMessageListner receivedMessageListner;

    /**
     * Only success overwrites these, so after a failed or network outcome the getter still returns
     * the previous reply, or null if none has arrived yet.
     */
    private LoginResponsePojo loginResponsePojo;
    private HomeResponsePojo notificationResponsePojo;
    private OfficeListResponsePojo officeListResponsePojo;
    private HealthSurveyResponsePojo healthSurveyResponsePojo;
    private ReceivedMessageResponsePojo receivedMessageResponsePojo;

    /**
     * Private so every caller goes through getmInstance.
     */
    private PresenterManager() {
        api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        // Every outcome is posted to the main thread's queue, so listeners may
                        // update views directly; they run after work already queued there.
                        new Handler(Looper.getMainLooper()).post(runnable);
                    }
                })
                .build()
                .create(ApiInterface.class);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build separate
     * instances with separate listener slots.
     */
    public static synchronized PresenterManager getmInstance() {
        if (mInstance == null) {
            mInstance = new PresenterManager();
        }
        return mInstance;
    }

    /**
     * The three outcomes of one call, as API.md gives them.
     */
    private abstract static class Outcome<T> {
        /**
         * Given only a non-null body from a 200 reply.
         */
        abstract void success(T body);

        /**
         * Any HTTP status other than 200, a 200 without a body, or an error that is not an
         * IOException.
         */
        abstract void failure();

        /**
         * The request failed with an IOException, such as no connection or a timeout.
         */
        abstract void network();
    }

    /**
     * Adapts Retrofit's two callbacks to the three outcomes; the call runs in the background and
     * exactly one outcome method is invoked for it.
     */
    private <T> void enqueue(Call<T> call, final Outcome<T> outcome) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only 200 counts: a 201 or 204 is reported as failure, just like a 404 or 500.
                if (response.code() == 200 && response.body() != null) {
                    outcome.success(response.body());
                } else {
                    outcome.failure();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A timeout (SocketTimeoutException) or a refused connection is an IOException and
                // becomes network; anything else becomes failure.
                if (t instanceof IOException) {
                    outcome.network();
                } else {
                    outcome.failure();
                }
            }
        });
    }

    /**
     * Setters may be called again at any time; the new listener handles any reply still in flight.
     */
    public void setLoginListner(LoginListner loginListner) {
        this.loginListner = loginListner;
    }

    public void setForgotPasswordListner(ForgotPasswordListner forgotPasswordListner) {
        this.forgotPasswordListner = forgotPasswordListner;
    }

    public void setNotificationListListner(NotificationListListner notificationListListner) {
        this.notificationListListner = notificationListListner;
    }

    public void setOfficeListListner(OfficeListListner officeListListner) {
        this.officeListListner = officeListListner;
    }

    public void setOfficeInsertListner(OfficeInsertListner officeInsertListner) {
        this.officeInsertListner = officeInsertListner;
    }

    public void setComplaintInsertListner(ComplaintInsertListner complaintInsertListner) {
        this.complaintInsertListner = complaintInsertListner;
    }

    public void setHealthSurveyListner(HealthSurveyListner healthSurveyListner) {
        this.healthSurveyListner = healthSurveyListner;
    }

    public void setHealthSurveyInsertListner(HealthSurveyInsertListner healthSurveyInsertListner) {
        this.healthSurveyInsertListner = healthSurveyInsertListner;
    }

    public void setSendMessageListner(SendMessageListner sendMessageListner) {
        this.sendMessageListner = sendMessageListner;
    }

    public void setReceivedMessageListner(ReceivedMessageListner receivedMessageListner) {
        this.receivedMessageListner = receivedMessageListner;
    }

    /**
     * Meaningful inside or after the matching onSuccess; each returns null until that call first
     * succeeds.
     */
    public LoginResponsePojo getLoginResponsePojo() {
        return loginResponsePojo;
    }

    public HomeResponsePojo getNotificationResponsePojo() {
        return notificationResponsePojo;
    }

    public OfficeListResponsePojo getOfficeListResponsePojo() {
        return officeListResponsePojo;
    }

    public HealthSurveyResponsePojo getHealthSurveyResponsePojo() {
        return healthSurveyResponsePojo;
    }

    public ReceivedMessageResponsePojo getReceivedMessageResponsePojo() {
        return receivedMessageResponsePojo;
    }

    public void userlogin(String username, String password) {
        enqueue(api.login(username, password), new Outcome<LoginResponsePojo>() {
            void success(LoginResponsePojo body) {
                // The reply is stored before the listener is told, so the listener's
                // getLoginResponsePojo call sees this reply, not the previous one.
                loginResponsePojo = body;
                loginListner.onSuccessLoginListner();
            }

            void failure() {
                loginListner.onFailureLoginListner();
            }

            void network() {
                loginListner.onNetworkLoginListner();
            }
        });
    }

    public void forgotPasword(String username) {
        enqueue(api.forgotPassword(username), new Outcome<JsonObject>() {
            // The reply's content is ignored; a 200 with any non-null JSON object body is success.
            void success(JsonObject body) {
                forgotPasswordListner.onSuccessForgotPassword();
            }

            void failure() {
                forgotPasswordListner.onFailureForgotPassword();
            }

            void network() {
                forgotPasswordListner.onNetworkForgotPassword();
            }
        });
    }

    public void notificationList(String officeId, String userId, String token) {
        enqueue(api.notificationList(officeId, userId, token), new Outcome<HomeResponsePojo>() {
            void success(HomeResponsePojo body) {
                notificationResponsePojo = body;
                notificationListListner.onSuccessNotificationList();
            }

            void failure() {
                notificationListListner.onFailureNotificationList();
            }

            void network() {
                notificationListListner.onNetworkNotificationList();
            }
        });
    }

    public void officeList(String userId) {
        enqueue(api.officeList(userId), new Outcome<OfficeListResponsePojo>() {
            void success(OfficeListResponsePojo body) {
                officeListResponsePojo = body;
                officeListListner.onSuccessOfficeList();
            }

            void failure() {
                officeListListner.onFailureOfficeList();
            }

            void network() {
                officeListListner.onNetworkOfficeList();
            }
        });
    }

    /**
     * Argument order must match ApiInterface.officeInsert: mobile goes out as contact and username
     * as inserted_by.
     */
    public void insertOffice(String name, String address, String email, String mobile, String city, String lat,
                             String log, String username, String userId) {
        enqueue(api.officeInsert(name, address, email, mobile, city, lat, log, username, userId), new Outcome<JsonObject>() {
            void success(JsonObject body) {
                officeInsertListner.onSuccessOfficeInsert();
            }

            void failure() {
                officeInsertListner.onFailureOfficeInsert();
            }

            void network() {
                officeInsertListner.onNetworkOfficeInsert();
            }
        });
    }

    /**
     * officeId goes out as the office field; the order must match ApiInterface.complaintInsert.
     */
    public void insertComplaint(String complaint, String desc, String guardId, String officeId, String mobile,
                                String insertedBy, String guardName) {
        enqueue(api.complaintInsert(complaint, desc, guardId, officeId, mobile, insertedBy, guardName), new Outcome<JsonObject>() {
            void success(JsonObject body) {
                complaintInsertListner.onSuccessComplaintInsert();
            }

            void failure() {
                complaintInsertListner.onFailureComplaintInsert();
            }

            void network() {
                complaintInsertListner.onNetworkComplaintInsert();
            }
        });
    }

    public void healthSurvey(String userId) {
        enqueue(api.healthSurvey(userId), new Outcome<HealthSurveyResponsePojo>() {
            void success(HealthSurveyResponsePojo body) {
                healthSurveyResponsePojo = body;
                healthSurveyListner.onSuccessHealthSurvey();
            }

            void failure() {
                healthSurveyListner.onFailureHealthSurvey();
            }

            void network() {
                healthSurveyListner.onNetworkHealthSurvey();
            }
        });
    }

    /**
     * Sends each question's id and answer as repeated hs_id and answer fields, in the list's order.
     */
    public void healthSurveyInsert(String userId, List<QuestionModel> questionList) {
        // Two parallel lists built in one pass keep each id at the same index as its answer, which
        // is how the server pairs them.
        List<String> questionIds = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        for (QuestionModel model : questionList) {
            questionIds.add(model.getQuestionid());
            answers.add(model.getAnswer());
        }
        // An empty questionList sends only user_id, since an empty list adds no hs_id or answer
        // fields.
        enqueue(api.healthSurveyInsert(userId, questionIds, answers), new Outcome<JsonObject>() {
            void success(JsonObject body) {
                healthSurveyInsertListner.onSuccessHealthSurveyInsert();
            }

            void failure() {
                healthSurveyInsertListner.onFailureHealthSurveyInsert();
            }

            void network() {
                healthSurveyInsertListner.onNetworkHealthSurveyInsert();
            }
        });
    }

    public void sendMsg(String message, String userId) {
        enqueue(api.sendMessage(message, userId), new Outcome<JsonObject>() {
            void success(JsonObject body) {
                // Hands on the reply's message text, or null when the reply has no message member.
                sendMessageListner.onSuccessSendMessage(body.has("message") ? body.get("message").getAsString() : null);
            }

            void failure() {
                sendMessageListner.onFailureSendMessage();
            }

            void network() {
                sendMessageListner.onNetworkSendMessage();
            }
        });
    }

    /**
     * The reply arrives through getReceivedMessageResponsePojo, which is overwritten on each
     * success.
     */
    public void recivedMsg(String userId, String lastId) {
        enqueue(api.receivedMessage(userId, lastId), new Outcome<ReceivedMessageResponsePojo>() {
            void success(ReceivedMessageResponsePojo body) {
                // Stored before the listener is called, as with every typed reply here.
                receivedMessageResponsePojo = body;
                receivedMessageListner.onSuccessReceivedMessage();
            }

            void failure() {
                receivedMessageListner.onFailureReceivedMessage();
            }

            void network() {
                receivedMessageListner.onNetworkReceivedMessage();
            }
        });
    }
}
