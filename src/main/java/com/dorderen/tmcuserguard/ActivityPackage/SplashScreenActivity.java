/*
 * Runs the launch screen and decides where the app goes next. If the device has a network, a
 * background task fetches the Play Store page, reads the published version name and compares it
 * with the installed one. A match, or a device with no network, leads to openActivity.
 * openActivity waits 3.5 seconds, then opens LoginActivity when no user id is stored, or
 * MainActivity otherwise. A different version instead shows a non-cancelable update dialog that
 * links to the store listing.
 */
package com.dorderen.tmcuserguard.ActivityPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

import org.jsoup.Jsoup;

public class SplashScreenActivity extends AppCompatActivity{

    private static String TAG=SplashScreenActivity.class.getSimpleName();
    private TextView companyURL;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        companyURL = findViewById(R.id.company_url_text_splash);

        sessionManager = new SessionManager(this);

        new CommonClass();
        if(getIsOnline()){

          // The version check runs off the main thread. Navigation happens from the task's error
          // path or from onPostExecute, never right here.
          new getOnlineVersion().execute();
        }else {
            openActivity();
        }

        companyURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.company.example/"));
                startActivity(webIntent);
            }
        });


    }

    private void openActivity() {


        // The delay runs on a separate thread so the splash layout stays drawn. The finally block
        // makes the routing happen even if the sleep is interrupted.
        Thread timer=new Thread(){
            public void run(){
                try{
                    sleep(3500);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{

                    // A null stored user id means no successful login has saved one, so the guard
                    // is sent to the login screen.
                    if(sessionManager.getUSERID()==null){
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                    }else{
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));

                    }
                }
            }
        };
        timer.start();

    }

    private boolean getIsOnline() {

        ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calling getActiveNetworkInfo twice is needed for the null guard. Having no active
        // network at all counts as offline.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    // Reads the published version name from the Play Store page
    private class getOnlineVersion extends AsyncTask<Void,String,String>{

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = "";
            try {
                // Waits up to 3000 ms and takes the first element matching the CSS path. If
                // nothing matches, first() yields null, ownText throws, and the catch below
                // handles it.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
                        .timeout(3000)
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .ownText();
                Log.d("TAG", "doInBackground: ");

            }catch (Exception e){
                e.printStackTrace();
                // On any failure, routing starts from here and "" is returned. onPostExecute
                // ignores an empty value, so routing happens once for this path.
                openActivity();
            }
            return newVersion;

        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d(TAG, "onPostExecute: ol  "+onlineVersion);
            if(onlineVersion!=null && !onlineVersion.isEmpty()){
                // This is an exact string match, so any difference, including an older online
                // version, leads to the update dialog.
                if(getCurrentVersion().equals(onlineVersion)){
                    openActivity();
                }else {
                    showUpdateActivity(onlineVersion);
                }

            }
        }

        private String getCurrentVersion(){
            // Stays "" if the lookup fails. Any non-empty online version then differs and shows
            // the dialog.
            String currentVersion = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(),0);
                currentVersion = pInfo.versionName;
            }catch (Exception e){
                e.printStackTrace();
            }
            return currentVersion;
        }

        private void showUpdateActivity(String newVersionName){
            final Dialog dialog = new Dialog(SplashScreenActivity.this);
            dialog.setContentView(R.layout.update_maratha_app);
            // The dialog cannot be cancelled, and the update button opens the store page without
            // dismissing it. So openActivity is not reached once the dialog is shown.
            dialog.setCancelable(false);
            TextView newVersionText = dialog.findViewById(R.id.update_txt_versoin_update);
            Button updateButton = dialog.findViewById(R.id.update_btn_update_activty);
            newVersionText.setText("Update "+newVersionName+" is available to download .");
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openWebIntent = new Intent(Intent.ACTION_VIEW);
                    openWebIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(openWebIntent);
                }
            });
            dialog.show();
        }

    }
}
