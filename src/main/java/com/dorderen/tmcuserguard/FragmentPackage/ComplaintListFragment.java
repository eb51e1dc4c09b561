/*
 * Runs a yes/no health survey, one question at a time. On creation it shows the thank-you text and
 * fetches questions through PresenterManager; when they arrive it hides that text and shows
 * question 0. Each Next click stores the current answer in questionList at POS, then advances.
 * When POS passes the last index, the whole answered list goes to healthSurveyInsert, and success
 * brings back the thank-you text. The two RadioButtons are kept mutually exclusive by their own
 * click listeners.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.QuestionModel;
import com.dorderen.tmcuserguard.ListnerPackage.HealthSurveyInsertListner;
import com.dorderen.tmcuserguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

import java.util.ArrayList;

public class ComplaintListFragment extends Fragment implements HealthSurveyInsertListner, HealthSurveyListner {
    private static String TAG = ComplaintListFragment.class.getSimpleName();

    private TextView thankYouText;
    private TextView questionCountText, questionNameText;
    private RadioButton yesRadio, noRadio;
    private Button nextButton, previousButton;


    private SessionManager sessionManager;
    private ProgressDialog progressDialog;

    private ArrayList<QuestionModel> questionList;      //store id,question, answer to send in server

    private int POS = 0;        //position of the current question, starts at 0 and advances with the next button

    private LinearLayout surveyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_complaint_list, container, false);

        thankYouText = root.findViewById(R.id.thankYouTextHealthSurvey);
        questionCountText = root.findViewById(R.id.questionNumTexthealthSurvey);
        questionNameText = root.findViewById(R.id.questionTexthealthSurvey);

        yesRadio = root.findViewById(R.id.yesRadioHealthSuvrey);
        noRadio = root.findViewById(R.id.noRadioHealthSuvrey);

        nextButton = root.findViewById(R.id.nextButtonhealthSurvey);
        previousButton = root.findViewById(R.id.previuousButtonhealthSurvey);
        surveyLayout = root.findViewById(R.id.showSurveyLayoutHealthSurvey);

        // The thank-you view is shown first so the survey layout stays hidden until questions
        // load. It stays shown if the fetch fails or returns no questions.
        showThankYou();

        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        questionList = new ArrayList<>();

        getSurvey();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelectedRadio both checks and stores the answer, and POS moves only when an
                // option is checked.
                if (isSelectedRadio()) {
                    POS++;
                    // Example with 3 questions: moving from 0 to 1 shows question 2. Moving from 1
                    // to 2 matches size-1, so the button becomes Save. The next click makes POS 3,
                    // which is not below size, so the survey is submitted. With one question, the
                    // first click goes straight to submitting.
                    if (POS == (questionList.size() - 1)) {         //last question
                        nextButton.setText("Save");
                        setView(POS);
                    } else if (POS < questionList.size()) {                //if position is less then size elements
                        setView(POS);
                    } else {
                        insertInDB();
                    }
                }
            }
        });

        // The radios are paired by hand. Checking one unchecks the other, and if a click leaves
        // this one unchecked the other is checked, so after any click exactly one is on.
        yesRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesRadio.isChecked()) {
                    noRadio.setChecked(false);
                } else {
                    noRadio.setChecked(true);
                }
            }
        });

        noRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noRadio.isChecked()) {
                    yesRadio.setChecked(false);
                } else {
                    yesRadio.setChecked(true);
                }
            }
        });
        return root;
    }

    private void hideThankYou() {
        thankYouText.setVisibility(View.GONE);
        surveyLayout.setVisibility(View.VISIBLE);
    }

    private void showThankYou() {
        thankYouText.setVisibility(View.VISIBLE);
        surveyLayout.setVisibility(View.GONE);
    }

    private boolean isSelectedRadio() {
        // Reads the model at POS, so questionList must already hold at least POS+1 entries.
        QuestionModel model = questionList.get(POS);
        model.setQuestionid(model.getQuestionid());         //set question id
        model.setQuestion(model.getQuestion());

        boolean flag = false;
        // Yes is stored as "1" and No as "2". If neither is checked, a toast is shown, the answer
        // keeps the empty string set at load time, and false is returned.
        if (yesRadio.isChecked()) {
            model.setAnswer("1");
            flag = true;
        } else if (noRadio.isChecked()) {
            model.setAnswer("2");
            flag = true;
        } else {
            Toast.makeText(getContext(), "Please select options", Toast.LENGTH_SHORT).show();
        }
        questionList.set(POS, model);               //set Question and its answer in question list with position POS
        return flag;
    }

    private void setView(int pos) {
        QuestionModel model = questionList.get(pos);

        // Questions are numbered from 1 for display, so POS 0 shows "1 : ".
        questionCountText.setText(String.valueOf(pos + 1) + " : ");
        questionNameText.setText(model.getQuestion());

        // Both radios are cleared, so every question starts unanswered whatever was picked for the
        // previous one.
        yesRadio.setChecked(false);
        noRadio.setChecked(false);
    }

    private void getSurvey() {
        progressDialog.setMessage("Fetching Survey...");
        progressDialog.show();

        PresenterManager.getmInstance().setHealthSurveyListner(this);               //pass current fragment here
        PresenterManager.getmInstance().healthSurvey(sessionManager.getUSERID());
    }

    private void insertSurvey() {
        // Runs only after the server accepted the insert, hiding the survey behind the thank-you
        // text again.
        showThankYou();
        Toast.makeText(getContext(), "Survey successfully saved", Toast.LENGTH_SHORT).show();
    }

    private void insertInDB() {
        progressDialog.setMessage("Saving survey...");
        progressDialog.show();

        PresenterManager.getmInstance().setHealthSurveyInsertListner(this);
        // Sends the whole questionList, each model carrying its id, question text and "1"/"2"
        // answer.
        PresenterManager.getmInstance().healthSurveyInsert(sessionManager.getUSERID(), questionList);
    }

    @Override
    public void onSuccessHealthSurveyInsert() {
        progressDialog.dismiss();
        insertSurvey();
    }

    @Override
    public void onFailureHealthSurveyInsert() {
        progressDialog.dismiss();
        POS--;              //back to the last question, so Save sends the list again
        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkHealthSurveyInsert() {
        progressDialog.dismiss();
        POS--;
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessHealthSurvey() {
        progressDialog.dismiss();
        // Only a non-null, non-empty questions array fills questionList and reveals the survey.
        // Otherwise only the dialog is dismissed.
        if (PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions() != null && PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length > 0) {
            for (int x = 0; x < PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length; x++) {
                QuestionModel model = new QuestionModel();
                // Answers start as empty strings, and the server's hs_id becomes the question id
                // sent back when saving.
                model.setAnswer("");
                model.setQuestion(PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions()[x].getQuestion());
                model.setQuestionid(PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions()[x].getHs_id());
                questionList.add(model);
            }
            // Questions must be loaded before this view is shown, because the Next handler reads
            // questionList at POS.
            hideThankYou();                 //set thankyouText gone and layout visible
            setView(0);                      //by passing position as 0 initially
        }
    }

    @Override
    public void onFailureHealthSurvey() {
        // Failure only closes the dialog, so the thank-you view remains and no question is shown.
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkHealthSurvey() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
