/*
 * Lists announcements in a ListView, filling it from whatever notification-list result the
 * PresenterManager singleton delivers to this fragment through the NotificationListListner
 * callbacks. onCreateView prepares the list and a non-cancelable progress dialog. getNotifications
 * then shows the dialog, registers this fragment as listener and asks for the office's
 * announcements. On success the announcements are copied into arrayList and CustomAdapter renders them as
 * cards; tapping a card opens a Dialog with its title, description and date.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Announcement;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements NotificationListListner {


    private ListView listView;
    /**
     * arrayList backs CustomAdapter and is filled only in onSuccessNotificationList.
     */
    private ArrayList<Announcement> arrayList,announcementsLists;
    private CommonClass commonClass;
    private ProgressDialog progressDialog;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        listView = view.findViewById(R.id.notificationListview);

        arrayList = new ArrayList<>();
        commonClass = new CommonClass();
        sessionManager = new SessionManager(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        announcementsLists = new ArrayList<>();
        getNotifications();
        return view;
    }


    /**
     * Shows the spinner, registers for results and sends the same request as HomeFragment; the
     * spinner stays up until a notification-list callback reaches this fragment through
     * PresenterManager.
     */
    private void getNotifications(){
        progressDialog.show();
        PresenterManager.getmInstance().setNotificationListListner(this);
        PresenterManager.getmInstance().notificationList(sessionManager.getOfficeId(), sessionManager.getUSERID(), new GenerateToken().getMyToken());
    }

    /**
     * Creates a new Dialog per tap, and the close label cancels it; a null date keeps the layout's
     * default date text, though the adapter always passes a non-null string.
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
        Toast.makeText(getContext(), "Notification not found", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkNotificationList() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Same row binding as in HomeFragment's adapter: all item ids are 0, and rows are recycled
     * through a ViewHolder kept in the view tag.
     */
    private class CustomAdapter extends BaseAdapter{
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

            // Inflates list_notification only when no recycled view is offered, caching its child
            // views in a ViewHolder tag.
            if (view==null){
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.list_notification, null);
                viewHolder.titleText = view.findViewById(R.id.titleTextListNotification);
                viewHolder.descText = view.findViewById(R.id.descriptionTextListNotification);
                viewHolder.dateText = view.findViewById(R.id.dateTextListNotification);
                viewHolder.clickCard= view.findViewById(R.id.clickCardNotificationList);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)view.getTag();
            }
            Announcement announcement = arrayList.get(i);
            viewHolder.titleText.setText(announcement.getA_title());
            viewHolder.descText.setText(announcement.getA_desc());

            // A null date is shown empty, so a recycled row keeps no earlier item's date.
            if (announcement.getInserted_DT()!=null){
                viewHolder.dateText.setText(announcement.getInserted_DT());
            }else {
                viewHolder.dateText.setText("");
            }
            // The popup is filled from the row's current TextView text rather than from the
            // Announcement object.
            viewHolder.clickCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPopup(viewHolder.titleText.getText().toString(),viewHolder.descText.getText().toString(),viewHolder.dateText.getText().toString());
                }
            });
            return view;
        }
        private class ViewHolder{
            TextView titleText,descText,dateText;
            CardView clickCard;
        }
    }

}
