/*
 * Shows the signed-in user's name, mobile number and address from SessionManager, plus a list of
 * announcements fetched through the PresenterManager singleton. onCreateView binds the views and
 * starts the request with the messaging token from GenerateToken. This fragment then receives the
 * outcome through its NotificationListListner callbacks. On success the announcements are copied
 * into arrayList and CustomAdapter renders them as cards, and tapping a card opens a Dialog with
 * the same title, description and date. A progress dialog covers the time from the request until
 * any of the three callbacks dismisses it.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.ListnerPackage.NotificationListListner;
import com.dorderen.tmcuserguard.MessagingPack.GenerateToken;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;
import com.dorderen.tmcuserguard.ResponsePackage.HomeResponsePojo;
import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Announcement;
import com.dorderen.tmcuserguard.SQLiteDatabasePackage.LocationsDB;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements NotificationListListner {

    private static String TAG = HomeFragment.class.getSimpleName();

    private TextView nameText, contactText, addressText;
    private ListView listView;

    /**
     * Backing list for CustomAdapter; it is created empty in onCreateView and only grows in
     * onSuccessNotificationList.
     */
    private ArrayList<Announcement> arrayList;
    private CommonClass commonClass;
    /**
     * Non-cancelable spinner shown by getNotifications; each listener callback dismisses it, so
     * the user cannot interact until one of them arrives.
     */
    private ProgressDialog progressDialog;

    private HomeResponsePojo homeResponsePojo;
    private SessionManager sessionManager ;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        nameText = view.findViewById(R.id.nameTextHomeFragment);
        contactText = view.findViewById(R.id.mobileNumberTextHomeFragment);
        addressText = view.findViewById(R.id.addressTextHomeFragment);
        listView = view.findViewById(R.id.notificationListHome);

        arrayList = new ArrayList<>();
        commonClass = new CommonClass();


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        sessionManager = new SessionManager(getContext());
        // Name parts are joined with no separator, so first name Ann and last name Lee display as
        // AnnLee; a null part is skipped, and if both are null the text is empty.
        String name = "";
        if (sessionManager.getFname() != null){
            name = sessionManager.getFname();
        }
        if (sessionManager.getLname() != null){
            name = name + sessionManager.getLname();
        }

        nameText.setText(name);
        contactText.setText(sessionManager.getMobile());
        addressText.setText(sessionManager.getAddress());

        // The token is read twice from one GenerateToken, once for the request and once for the
        // log line, which records only whether it is non-null.
        GenerateToken generateToken = new GenerateToken();
        getNotifications(generateToken.getMyToken());

        showLocation();
        Log.d(TAG, "onCreateView: Token available "+(generateToken.getMyToken() != null));
        Log.d(TAG, "onCreateView: is GPS Enagle "+checkLocationService());


        return view;
    }
    /**
     * Queries the GPS provider through the application context's LocationManager, and the result
     * is only logged; getActivity() must be non-null, so this runs while the fragment is attached.
     */
    private boolean checkLocationService() {
        LocationManager manager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Logging only: the row count is logged, then the whole location list is logged once per
     * stored row, re-reading the count from LocationsDB on each pass; with three rows the full
     * list appears three times.
     */
    private void showLocation() {
        LocationsDB locationsDB = new LocationsDB(getContext());
        Log.d(TAG, "showLocation: Location Count = "+locationsDB.getAllLocationCount());
        for (int i=0;i<locationsDB.getAllLocationCount();i++){
            Log.d(TAG, "showLocation: Location = "+locationsDB.getAllLocations());
        }
    }


    /**
     * The listener is registered on the shared PresenterManager before the request is sent, so the
     * result callbacks reach this fragment; the office and user ids come from the session.
     */
    private void getNotifications(String token){
        progressDialog.show();
        PresenterManager.getmInstance().setNotificationListListner(this);
        PresenterManager.getmInstance().notificationList(sessionManager.getOfficeId(), sessionManager.getUSERID(), token);
    }

    /**
     * Builds a fresh Dialog per tap from pop_layout_notification, and the close label cancels it.
     * A null date leaves the layout's own date text in place, though the callers in this file
     * always pass a non-null string.
     */
    private void openPopup(String mTitle, String mDesc, String mDate) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.pop_layout_notification);
        dialog.cancel();

        TextView titleText = dialog.findViewById(R.id.titleTextPopupNotification);
        TextView descText = dialog.findViewById(R.id.descTextPopupNotification);
        TextView dateText = dialog.findViewById(R.id.dateTextPopupNotification);
        TextView closeText = dialog.findViewById(R.id.closeTextPopupNotification);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        titleText.setText(mTitle);
        descText.setText(mDesc);
        if (mDate!=null){
            dateText.setText(mDate);
        }
        dialog.show();
    }

    @Override
    public void onSuccessNotificationList() {
        progressDialog.dismiss();
        for (int i = 0;i<PresenterManager.getmInstance().getNotificationResponsePojo().getAnnouncement().length;i++){
            arrayList.add(PresenterManager.getmInstance().getNotificationResponsePojo().getAnnouncement()[i]);
        }
        CustomAdapter customAdapter = new CustomAdapter();
        listView.setAdapter(customAdapter);
    }

    @Override
    public void onFailureNotificationList() {
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkNotificationList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter over arrayList; every item id is 0, so ids cannot tell rows apart.
     */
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
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final ViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.list_notification, null);
                viewHolder.titleText = view.findViewById(R.id.titleTextListNotification);
                viewHolder.descText = view.findViewById(R.id.descriptionTextListNotification);
                viewHolder.dateText = view.findViewById(R.id.dateTextListNotification);
                viewHolder.clickCard= view.findViewById(R.id.clickCardNotificationList);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Announcement announcement = arrayList.get(i);
            viewHolder.titleText.setText(announcement.getA_title());
            viewHolder.descText.setText(announcement.getA_desc());

            // A null date is shown empty, so a recycled row keeps no earlier item's date.
            if (announcement.getInserted_DT() != null) {
                viewHolder.dateText.setText(announcement.getInserted_DT());
            } else {
                viewHolder.dateText.setText("");
            }
            // The popup reads the row's TextViews at click time, so it shows exactly what the row
            // displays.
            viewHolder.clickCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPopup(viewHolder.titleText.getText().toString(),viewHolder.descText.getText().toString(),viewHolder.dateText.getText().toString());
                }
            });
            return view;
        }

        private class ViewHolder {
            TextView titleText, descText, dateText;
            CardView clickCard;
        }
    }
}
