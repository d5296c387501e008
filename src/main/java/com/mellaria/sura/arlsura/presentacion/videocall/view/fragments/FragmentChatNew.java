/*
 * Shows a chat screen inside the video call activity: a text field, a send button, a home button
 * and a message list backed by ChatMessageAdapter. onCreateView must run first, because it binds
 * the views and creates the adapter that the click handler and both notification methods use.
 * Sending hands the typed text to ActHomeVideoCall as a chat signal and echoes a local copy of the
 * message into the list. The home button goes back to the video tab through the bottom navigation
 * view held by MyAplication.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.model.BaseSignal;
import com.mellaria.sura.arlsura.model.MessageTokBok;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.mellaria.sura.arlsura.utils.ChatMessageAdapter;
import com.mellaria.sura.arlsura.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

public class FragmentChatNew extends Fragment implements View.OnClickListener{

    private static final String TAG = "FragmentChatNew";

    /**
     * Send button and text field are kept as fields so the enable and disable helpers can lock
     * both while a message is being sent.
     */
    private ImageView sendMessaje;
    private EditText menssajeChat;

    private RecyclerView recyclerChat;
    private ChatMessageAdapter chatMessageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat_new, container, false);
        ImageView home = view.findViewById(R.id.home);
        home.setOnClickListener(this);
        sendMessaje = view.findViewById(R.id.sendMessaje);
        sendMessaje.setOnClickListener(this);
        recyclerChat = view.findViewById(R.id.recyclerChat);
        // The list's size does not depend on how many messages it holds, so RecyclerView can skip
        // a full relayout on each insert.
        recyclerChat.setHasFixedSize(true);
        chatMessageAdapter = new ChatMessageAdapter();
        recyclerChat.setAdapter(chatMessageAdapter);
        recyclerChat.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Uses the adapter's item count as the scroll target, so the list moves to its end; right
        // after creation that count is whatever the new adapter reports.
        recyclerChat.smoothScrollToPosition(chatMessageAdapter.getItemCount());
        menssajeChat = view.findViewById(R.id.menssajeChat);
        return view;
    }

    /**
     * Locks input so the same text cannot be sent twice while the send steps below run;
     * enableMessageViews undoes it at the end of the send branch.
     */
    private void disableMessageViews() {
        menssajeChat.setEnabled(false);
        sendMessaje.setEnabled(false);
    }


    private void enableMessageViews() {
        menssajeChat.setEnabled(true);
        sendMessaje.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        // The keyboard is dismissed on every send tap, even when the text is blank and nothing is
        // sent.
        switch (v.getId()) {
            case R.id.sendMessaje:
                ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).clearKeyboardFromScreen();
                // Whitespace-only input is ignored, for example "   " trims to "" and skips the
                // whole branch.
                if (!menssajeChat.getText().toString().trim().equals("")) {
                    disableMessageViews();
                    ((ActHomeVideoCall) getActivity()).onActionSendMessage(Constants.SIGNAL_TYPE_CHAT, menssajeChat.getText().toString());
                    BaseSignal data = new BaseSignal();
                    MessageTokBok messageTokBok = new MessageTokBok();
                    try {
                        // The list entry keeps two forms: the URL-encoded text (UTF-8, so a space
                        // becomes "+") and the raw text as typed. If encoding fails, both setters
                        // are skipped and the entry has neither.
                        String message = URLEncoder.encode(menssajeChat.getText().toString(), "UTF-8");
                        messageTokBok.setText(message);
                        messageTokBok.setMesajeText(menssajeChat.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        Log.d(TAG, "Error: " + e);
                    }
                    // Marks the entry as sent by this user, unlike messages received from the
                    // other side.
                    messageTokBok.setOutputMessage(true);
                    data.setMessage(messageTokBok);
                    data.setType(Constants.SIGNAL_TYPE_CHAT);
                    data.setUserName("");
                    // The echo is added locally, without waiting for the signal to come back, so
                    // the sender sees it at once.
                    notificationAdapterChat(messageTokBok);
                    enableMessageViews();
                    // Clearing the field last means the text read above is still the typed value
                    // in every step.
                    menssajeChat.setText("");
                }
                break;
            case R.id.home:
                // Navigation only happens when MyAplication holds a bottom navigation view;
                // otherwise the home tap does nothing.
                if(MyAplication.getInstance().getBottonNavigationView() != null){
                    MyAplication.getInstance().getBottonNavigationView().setVisibility(View.VISIBLE);
                    ((ActHomeVideoCall) Objects.requireNonNull(getActivity())).clearKeyboardFromScreen();
                    ((ActHomeVideoCall)getActivity()).onNavigationItemSelected(MyAplication.getInstance().getBottonNavigationView().getMenu().findItem(R.id.navigation_video));
                }
                break;
            default:
                Log.i("Info: ", "onClick");
                break;
        }
    }

    /**
     * Appends one message, redraws the whole list and scrolls to the end so the newest entry is in
     * view.
     */
    public void notificationAdapterChat(MessageTokBok messageTokBok) {
        chatMessageAdapter.addMessage(messageTokBok);
        chatMessageAdapter.notifyDataSetChanged();
        recyclerChat.smoothScrollToPosition(chatMessageAdapter.getItemCount());

    }

    /**
     * Refreshes and scrolls without adding anything itself, for when the adapter's data has
     * already changed elsewhere.
     */
    public void notificationAdapterChatNotVisible() {
        chatMessageAdapter.notifyDataSetChanged();
        recyclerChat.smoothScrollToPosition(chatMessageAdapter.getItemCount());

    }
}
