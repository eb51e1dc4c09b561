/*
 * Signs a guard in with a username and password, and also handles forgot-password requests. Both
 * fields must be non-blank, and the request then goes to the shared PresenterManager singleton.
 * This activity registers itself as the listener that receives the result. On success, the first
 * guard record from the login response is copied into SessionManager and MainActivity opens.
 * Failure and network callbacks dismiss the progress dialog and show a toast. If remember-me was
 * saved earlier, onCreate pre-fills both fields from the stored session.
 */
package com.dorderen.tmcuserguard.ActivityPackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.dorderen.tmcuserguard.ListnerPackage.ForgotPasswordListner;
import com.dorderen.tmcuserguard.ListnerPackage.LoginListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,LoginListner,ForgotPasswordListner{

    private static String TAG=LoginActivity.class.getSimpleName();
    private EditText usernametext,passwordText;
    private CardView loginCard;
    private CheckBox rememberMeCheck;
    private TextView forgotPasswordText;
    /**
     * Stores the guard's profile, credentials and flags across launches, and is read back in
     * onCreate to restore remembered logins.
     */
    private SessionManager sessionManager;
    /**
     * Made non-cancelable so the user cannot dismiss it while a request is pending. Every success,
     * failure and network callback dismisses it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        usernametext=findViewById(R.id.usernameTextLogin);
        passwordText=findViewById(R.id.passwordTextLogin);
        loginCard=findViewById(R.id.loginCardLogin);
        rememberMeCheck=findViewById(R.id.rememberTextLogin);
        forgotPasswordText=findViewById(R.id.forgotTextLogin);

        loginCard.setOnClickListener(this);
        // Clicks on the check box reach onClick but fall through to the default branch. Its
        // checked state is only read when login succeeds.
        rememberMeCheck.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        sessionManager=new SessionManager(this);
        progressDialog=new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The remember flag is written only on a successful login, so after the first successful
        // sign-in the last username and password stored are shown again.
        if(sessionManager.getRemember()){
            usernametext.setText(sessionManager.getUsername());
            passwordText.setText(sessionManager.getPassword());
            rememberMeCheck.setChecked(true);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loginCardLogin:
            userLogin();
            break;
        case R.id.forgotTextLogin:
            forgotPassword();
            break;
        default:
            return;
    }
    }

    // Send the user to the home screen instead of going back
    @Override
    public void onBackPressed() {
        Intent in = new Intent(Intent.ACTION_MAIN);
        in.addCategory(Intent.CATEGORY_HOME);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    private void userLogin() {

        if (usernametext.getText().toString().trim().length() < 1) {
            usernametext.setError("Please enter username");
            usernametext.requestFocus();
        } else if (passwordText.getText().toString().trim().length() < 1) {
            passwordText.setError("Please enter password");
            passwordText.requestFocus();
        } else {

            progressDialog.setMessage("Login...");
            progressDialog.show();
            // The listener is registered on the singleton before the request starts, so the result
            // callback reaches this activity instance.
            PresenterManager.getmInstance().setLoginListner(this);
            PresenterManager.getmInstance().userlogin(usernametext.getText().toString(),passwordText.getText().toString());

        }

    }
    private void forgotPassword() {

        if (usernametext.getText().toString().trim().length() < 1) {
            usernametext.setError("Please enter username");
            usernametext.requestFocus();
        } else {

            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Uses the same listener-then-request order as login. Only the username is checked and
            // sent.
            PresenterManager.getmInstance().setForgotPasswordListner(this);
            PresenterManager.getmInstance().forgotPasword(usernametext.getText().toString());

        }


    }

    @Override
    public void onSuccessLoginListner() {

        progressDialog.dismiss();

        // Every stored field comes from element 0 of guard_detail, so this relies on a successful
        // response carrying at least one guard record.
        sessionManager.setFname(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getName());
        sessionManager.setMobile(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getContact());
        sessionManager.setAddress(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getAddress());
        sessionManager.setEmail(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getEmail());
        sessionManager.setPassword(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getPassword());
        sessionManager.setUserid(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getId());
        sessionManager.setUsername(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getUsername());
        // Saves whatever the check box shows now. This decides whether onCreate pre-fills the
        // fields on the next launch.
        sessionManager.setRemember(rememberMeCheck.isChecked());
        // A new session starts with the location popup count at 0 and the attendance id at "0".
        sessionManager.setLocPopupCount(0);
        sessionManager.setOfficeId(PresenterManager.getmInstance().getLoginResponsePojo().getGuard_detail()[0].getOffice_name());
        sessionManager.setAttendaceID("0");
        startActivity(new Intent(this,MainActivity.class));
    }

    @Override
    public void onFailureLoginListner() {
        progressDialog.dismiss();
        Toast.makeText(this,"Wrong username or password",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkLoginListner() {
        progressDialog.dismiss();
        Toast.makeText(this,R.string.network_error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessForgotPassword() {
        progressDialog.dismiss();
        Toast.makeText(this,"Password has been send to your registered mobile number",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureForgotPassword() {
        progressDialog.dismiss();
        Toast.makeText(this,"Wrong username",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkForgotPassword() {
        progressDialog.dismiss();
        Toast.makeText(this,R.string.network_error,Toast.LENGTH_SHORT).show();
    }

}
