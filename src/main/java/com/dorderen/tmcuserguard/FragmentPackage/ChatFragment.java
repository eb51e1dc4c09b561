/*
 * Shows a chat between the user and an admin as a list, polling the server every 10 seconds and
 * sending typed messages through the shared PresenterManager instance. Both directions use
 * callbacks: the fragment registers itself on the singleton before each request and is called back
 * on success, failure or network error. On success it reads the received chats from
 * getReceivedMessageResponsePojo and appends them to msgList, which backs CustomAdapter. LAST_MID
 * carries the latest id between polls. The timer starts in onCreateView and is cancelled in
 * onDestroyView.
 */
package com.dorderen.tmcuserguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorderen.tmcuserguard.ClassPackage.MessageModel;
import com.dorderen.tmcuserguard.ListnerPackage.ReceivedMessageListner;
import com.dorderen.tmcuserguard.ListnerPackage.SendMessageListner;
import com.dorderen.tmcuserguard.NetworkPackage.PresenterManager;
import com.dorderen.tmcuserguard.NetworkPackage.SessionManager;
import com.dorderen.tmcuserguard.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChatFragment extends Fragment implements SendMessageListner, ReceivedMessageListner {

    private static String TAG = ChatFragment.class.getSimpleName();

    private ListView chatlist;
    private EditText msgText;
    private ImageView sendMsgImage;

    private ProgressDialog progressDialog;
    private SessionManager sessionManager;
    private ArrayList<MessageModel> msgList;

    private Timer timer;            //execute for every 10 sec
    private TimerTask timerTask;

    /**
     * Starts at "0" before anything is received. After each non-empty poll it takes the response's
     * lastid when that is higher, so the next request carries the newest id seen so far.
     */
    private String LAST_MID = "0";

    private CountDownTimer countDownTimer;

    private CustomAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);

        chatlist = root.findViewById(R.id.listviewMessgaeListChatFrag);
        msgText = root.findViewById(R.id.msgTextMessgaeListChatFrag);
        sendMsgImage = root.findViewById(R.id.sendMessgaeListChatFrag);

        msgList = new ArrayList<>();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        sessionManager = new SessionManager(getContext());

        sendMsgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty because the trimmed length is checked. The
                // text actually sent is the untrimmed text.
                if (msgText.getText().toString().trim().length() > 0) {
                    sendMessage();
                } else {
                    msgText.setError("Please write a message");
                    msgText.requestFocus();
                }
            }
        });

        // The first poll runs with no delay, then again every 10000 ms on the Timer's own thread.
        startTimer();
        adapter = new CustomAdapter();
        chatlist.setAdapter(adapter);

        return root;
    }


    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                receiveMessage(LAST_MID);
            }
        };
        timer.schedule(timerTask, 0, 10000);
    }

    private void sendMessage() {
        progressDialog.setMessage("Sending Message");
        progressDialog.show();

        // The fragment is registered as the send listener before sendMsg is issued, so one of the
        // three send callbacks below can close the progress dialog shown above.
        PresenterManager.getmInstance().setSendMessageListner(this);
        PresenterManager.getmInstance().sendMsg(msgText.getText().toString(), sessionManager.getUSERID());
    }

    private void receiveMessage(String lastid) {
        // Called both from the timer and right after a successful send. In both cases the listener
        // is registered again before the request.
        PresenterManager.getmInstance().setReceivedMessageListner(this);
        PresenterManager.getmInstance().recivedMsg(sessionManager.getUSERID(), lastid);
    }

    @Override
    public void onSuccessReceivedMessage() {
        // A null or empty chats array leaves msgList and LAST_MID unchanged, but the adapter is
        // still refreshed.
        if (PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats() != null &&
                PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats().length > 0) {
            for (int x = 0; x < PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats().length; x++) {
                // A chat at or below LAST_MID was added by another poll sent with the same last id.
                if (Long.parseLong(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComp_id()) <= Long.parseLong(LAST_MID)) {
                    continue;
                }
                MessageModel model = new MessageModel();
                // admin_msg becomes the type that getView compares with "0", and comp_id and
                // complaint_desc become the id and the text.
                model.setType(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getAdmin_msg());
                model.setMsgid(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComp_id());
                model.setMsg(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getChats()[x].getComplaint_desc());

                // New chats are appended in array order, so the list grows across polls and is
                // never cleared.
                msgList.add(model);
            }
            LAST_MID = String.valueOf(Math.max(Long.parseLong(LAST_MID), Long.parseLong(PresenterManager.getmInstance().getReceivedMessageResponsePojo().getLastid())));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailureReceivedMessage() {

    }

    @Override
    public void onNetworkReceivedMessage() {

    }

    /**
     * Adapter over msgList. Every row inflates both an outgoing layout and an incoming layout and
     * shows only one of them.
     */
    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int i) {
            return msgList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewHolder holder;
            // A recycled row reuses the ViewHolder kept in its tag, so findViewById runs only when
            // a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_chat_view, null);

                holder.receivedMsg = view.findViewById(R.id.adminMessageTextChatList);
                holder.sendMsg = view.findViewById(R.id.myMessageTextChatList);
                holder.receivedLayout = view.findViewById(R.id.adminMessageLayoutChatList);
                holder.sendLayout = view.findViewById(R.id.myMessageLayoutChatList);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            MessageModel model = msgList.get(i);

            // Type "0" goes in the my-message layout and any other value in the admin layout. Both
            // visibilities are set every time because a recycled row keeps the state of the
            // message it showed before.
            if (model.getType().equals("0")) {
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.receivedLayout.setVisibility(View.GONE);
                holder.sendMsg.setText(model.getMsg());
            } else {
                holder.sendLayout.setVisibility(View.GONE);
                holder.receivedLayout.setVisibility(View.VISIBLE);
                holder.receivedMsg.setText(model.getMsg());
            }
            return view;
        }

        class ViewHolder {
            TextView receivedMsg, sendMsg;
            LinearLayout receivedLayout, sendLayout;
        }
    }

    @Override
    public void onSuccessSendMessage(String msg) {
        // The input is cleared only on success, so after a failure the typed text stays and can be
        // sent again.
        msgText.setText("");
        progressDialog.dismiss();
        // Polls immediately with the current LAST_MID instead of waiting up to 10 seconds for the
        // next timer tick.
        receiveMessage(LAST_MID);                       //check for reply after successfully message sent
    }

    @Override
    public void onFailureSendMessage() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkSendMessage() {
        progressDialog.dismiss();
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // Cancelling both the Timer and its task stops any further polls once the view that
        // started them is destroyed.
        timer.cancel();                 //stop timer and then chatfragment
        timerTask.cancel();
        super.onDestroyView();
    }
}
