/*
 * Shows a list of Announcement items as cards in a RecyclerView, with title, description and an
 * optional insertion date. Each bind attaches a click listener to the card. The listener reads the
 * row's current text and opens a dialog showing the same three values with a close link. A null
 * list is treated as empty.
 */
package com.dorderen.tmcuserguard.AdapterPackage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorderen.tmcuserguard.ClassPackage.CommonClass;
import com.dorderen.tmcuserguard.R;
import com.dorderen.tmcuserguard.ResponsePackage.ResponseClass.Announcement;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder>{

    private ArrayList<Announcement> announcementList;
    private Context mContext;
    private CommonClass commonClass;

    public NotificationAdapter(ArrayList<Announcement> annoucList,Context context){
        this.announcementList=annoucList;
        this.mContext=context;
        commonClass=new CommonClass();
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification,parent,false);
        return new NotificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {
        final Announcement announcement=announcementList.get(position);

        holder.titleText.setText(announcement.getA_title());
        holder.descText.setText(announcement.getA_desc());
        // A null date is set to "" explicitly, so a recycled holder does not keep the date from a
        // row it showed before.
        if(announcement.getInserted_DT()!=null){
            holder.dateText.setText(announcement.getInserted_DT());
        }else{
            holder.dateText.setText("");
        }

        // The listener is replaced on every bind. It reads the holder's text views at click time,
        // so the popup shows whatever the row currently displays.
        holder.clickCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup(holder.titleText.getText().toString(),holder.descText.getText().toString(),holder.dateText.getText().toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        // Lets the adapter be attached before any announcements arrive. A null list renders zero
        // rows instead of being dereferenced.
        return announcementList == null ? 0 : announcementList.size();
    }

    /**
     * Builds a new dialog for each tap from the pop_layout_notification layout. The only way to
     * close it from inside its own views is the close text.
     */
    private void openPopup(String mTitle, String mDesc, String mDate){
        final Dialog dialog=new Dialog(mContext);
        dialog.setContentView(R.layout.pop_layout_notification);
        dialog.cancel();
        TextView titleText=dialog.findViewById(R.id.titleTextPopupNotification);
        TextView descText=dialog.findViewById(R.id.descTextPopupNotification);
        TextView dateText=dialog.findViewById(R.id.dateTextPopupNotification);
        TextView closeText=dialog.findViewById(R.id.closeTextPopupNotification);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
            }
        });
        titleText.setText(mTitle);
        descText.setText(mDesc);
        if(mDate!=null){
            dateText.setText(mDate);
        }

        dialog.show();
    }

    /**
     * Caches the row's three text views and its clickable card once per inflated view, so binding
     * does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText,descText,dateText;
        public CardView clickCard;


        public MyViewHolder(View view) {
            super(view);

            titleText=view.findViewById(R.id.titleTextListNotification);
            descText=view.findViewById(R.id.descriptionTextListNotification);
            dateText=view.findViewById(R.id.dateTextListNotification);
            clickCard=view.findViewById(R.id.clickCardNotificationList);

        }
    }
}
