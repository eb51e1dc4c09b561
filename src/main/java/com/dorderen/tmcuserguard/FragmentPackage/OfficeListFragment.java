/*
 * Shows the current user's offices in a ListView and offers a card that opens
 * OfficeInsertFragment. When the view is created, the list is cleared, a progress dialog is shown,
 * and PresenterManager is asked for the offices of the session's user id. The OfficeListListner
 * callbacks then either copy the response array into arrayList and attach a CustomAdapter, or
 * close the dialog with a toast.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.ListnerPackage.OfficeListListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;
import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Officelist;

import java.util.ArrayList;

public class OfficeListFragment extends Fragment implements OfficeListListner {
    private ListView listView;
    private ProgressDialog progressDialog;
    private CommonClass commonClass;
    private SessionManager sessionManager;
    /**
     * Recreated empty on each onCreateView and filled only in onSuccessOfficeList; the adapter
     * reads it directly.
     */
    private ArrayList<Officelist> arrayList;
    private CardView addCard;

    public OfficeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_office_list, container, false);
        listView = view.findViewById(R.id.officeLstView);
        addCard = view.findViewById(R.id.addOfficeCardOfficeLIst);
        arrayList = new ArrayList<>();
        commonClass = new CommonClass();
        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // Called before the add card's listener is set; the dialog stays up until a callback
        // dismisses it.
        getOfficeList();
        addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonClass.changeFragment(R.id.main_fragment, new OfficeInsertFragment(), getActivity());
            }
        });
        return view;
    }

    private void getOfficeList() {
        progressDialog.show();
        // The listener is registered before the request so the singleton reports back to this
        // fragment.
        PresenterManager.getmInstance().setOfficeListListner(this);
        PresenterManager.getmInstance().officeList(sessionManager.getUSERID());
    }

    @Override
    public void onSuccessOfficeList() {
        progressDialog.dismiss();
        // The response array is read from the singleton on each pass; each element is appended in
        // server order.
        for (int i = 0; i < PresenterManager.getmInstance().getOfficeListResponsePojo().getOfficelist().length; i++) {
            arrayList.add(PresenterManager.getmInstance().getOfficeListResponsePojo().getOfficelist()[i]);
        }
        // A new adapter is attached on each success rather than notifying an existing one.
        CustomAdapter customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);
    }

    @Override
    public void onFailureOfficeList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Office list not found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkOfficeList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

    }

    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return arrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            LayoutInflater mInflater = LayoutInflater.from(getContext());

            // A new row is inflated only when there is no view to recycle; the ViewHolder kept in
            // the tag saves the findViewById lookups on reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_office, null);
                holder.officeNameText = view.findViewById(R.id.officeNameTextOfficeLIst);
                holder.mobileText = view.findViewById(R.id.officeNumberTextOfficeLIst);
                holder.emailText = view.findViewById(R.id.officeEmailTextOfficeLIst);
                holder.cityText = view.findViewById(R.id.officeCityTextOfficeLIst);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Officelist office = arrayList.get(i);
            // Each value gets a leading space for display.
            holder.officeNameText.setText(" " + office.getName());
            holder.mobileText.setText(" " + office.getContact());
            // A null city or email is shown empty, so a recycled row keeps no earlier office's
            // value.
            if (office.getCity() != null) {
                holder.cityText.setText(" " + office.getCity());
            } else {
                holder.cityText.setText("");
            }
            if (office.getEmail() != null) {
                holder.emailText.setText(" " + office.getEmail());
            } else {
                holder.emailText.setText("");
            }

            return view;
        }

        /**
         * Holds one row's four TextViews, attached to the row through setTag.
         */
        private class ViewHolder {
            TextView officeNameText, mobileText, emailText, cityText;

        }
    }
}
