/*
 * Collects a complaint title and description, checks that neither is blank, and submits them with
 * session details through the shared PresenterManager instance. A blocking progress dialog stays
 * up until one of the three insert callbacks closes it. On success CommonClass.changeFragment puts
 * HomeFragment into main_fragment. On failure or network error a toast is shown and the typed text
 * stays in place for another try.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.ListnerPackage.ComplaintInsertListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

public class ComplaintFragment extends Fragment implements ComplaintInsertListner {

    private static String TAG = ComplaintFragment.class.getSimpleName();

    private EditText complaintText;
    private EditText descText;
    private CardView submitCard;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private CommonClass commonClass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_complaint, container, false);

        complaintText = root.findViewById(R.id.complaintTitleText);
        descText = root.findViewById(R.id.complaintDescText);
        submitCard = root.findViewById(R.id.complaintSubmitCard);

        progressDialog = new ProgressDialog(getContext());
        // A non-cancelable dialog can't be dismissed by back press or an outside touch. Every
        // callback therefore has to dismiss it.
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(getContext());
        commonClass = new CommonClass();

        submitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked before the description, so only the first blank field gets
                // the error and the focus. Whitespace-only input counts as blank, but the
                // untrimmed text is what gets sent.
                if (complaintText.getText().toString().trim().length() < 1) {
                    complaintText.setError("Please enter complaint title");
                    complaintText.requestFocus();
                } else if (descText.getText().toString().trim().length() < 1) {
                    descText.setError("Please enter complaint description");
                    descText.requestFocus();
                } else {
                    //send to server
                    insertComplaint();
                }
            }
        });
        return root;
    }

    private void insertComplaint() {
        progressDialog.setMessage("Saving....");
        progressDialog.show();

        // Registering this fragment before the request lets the insert callbacks below reach it
        // and dismiss the dialog.
        PresenterManager.getmInstance().setComplaintInsertListner(this);
        // The user id is passed in two argument positions, alongside the office id, mobile and
        // username read from SessionManager.
        PresenterManager.getmInstance().insertComplaint(complaintText.getText().toString(), descText.getText().toString(),
                sessionManager.getUSERID(), sessionManager.getOfficeId(), sessionManager.getMobile(),
                sessionManager.getUSERID(), sessionManager.getUsername());
    }

    @Override
    public void onSuccessComplaintInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Complaint registered successfully", Toast.LENGTH_SHORT).show();
        commonClass.changeFragment(R.id.main_fragment, new HomeFragment(), getActivity());
    }

    @Override
    public void onFailureComplaintInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Complaint registration failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkComplaintInsert() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
