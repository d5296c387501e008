/*
 * Runs the text chat of a video call. Typed messages are wrapped in a BaseSignal of type "chat",
 * sent over the shared session model, and added straight to the local list as outgoing. The list
 * is a RecyclerView backed by a ChatMessageAdapter created in onCreateView, and showMessage only
 * refreshes it and scrolls to the end. The view also builds an OpenTok Publisher with this
 * fragment as its listener, and the publisher and subscriber callbacks only write to the log.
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
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.utils.ChatMessageAdapter;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Stream;
import com.opentok.android.SubscriberKit;

public class FragmentChat extends Fragment implements PublisherKit.PublisherListener, SubscriberKit.SubscriberListener {

    private static final String LOG_TAG = FragmentChat.class.getSimpleName();
    private ImageView mSendButton;
    private EditText mMessageEditText;
    private RecyclerView recyclerViewHistoryMessages;
    private ChatMessageAdapter chatMessageAdapter;
    private static final String SIGNAL_TYPE_CHAT = "chat";
    private static final String DATA = "data";


    /**
     * Stores the login parameters as a Serializable argument under the "data" key, so the
     * framework restores them with the fragment if it is recreated.
     */
    public static FragmentChat newInstance(ParametersResponseLogin simpleData) {
        FragmentChat myFragment = new FragmentChat();
        Bundle args = new Bundle();
        args.putSerializable(DATA, simpleData);
        myFragment.setArguments(args);
        return myFragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are found first because every later step uses them. Inputs are then enabled, the
     * publisher built, the send listener attached, and finally the adapter and layout manager
     * installed.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmento_chat, container, false);
        readBundle(getArguments());
        mSendButton = view.findViewById(R.id.send_button);
        mMessageEditText = view.findViewById(R.id.editTextMensaje);
        recyclerViewHistoryMessages = view.findViewById(R.id.recyclerViewHistoryMessages);
        recyclerViewHistoryMessages.setHasFixedSize(true);
        enableMessageViews();
        initializePublisher();
        addListeners();
        validateSignalChatWasReceived();
        return view;
    }

    /**
     * Creates a new adapter each time the view is created, attaches it with a vertical layout
     * manager and scrolls to its end.
     */
    private void validateSignalChatWasReceived() {
        chatMessageAdapter = new ChatMessageAdapter();
        recyclerViewHistoryMessages.setAdapter(chatMessageAdapter);
        recyclerViewHistoryMessages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewHistoryMessages.smoothScrollToPosition(chatMessageAdapter.getItemCount());
    }

    private void addListeners() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /**
     * Whitespace-only input is ignored, but the text is sent untrimmed. Input is disabled while
     * the signal is built and sent, and enabled again before the method returns. The same
     * MessageTokBok, marked as outgoing, is both sent and added to the local list, so the sender
     * sees it as soon as it is sent.
     */
    private void sendMessage() {
        if (!mMessageEditText.getText().toString().trim().equals("")) {
            disableMessageViews();

            BaseSignal baseSignal = new BaseSignal();

            MessageTokBok messageTokBok = new MessageTokBok();
            messageTokBok.setText(mMessageEditText.getText().toString());
            messageTokBok.setOutputMessage(true);

            baseSignal.setConnectionId(MyAplication.getInstance().sessionModel.getConnection().getConnectionId());
            baseSignal.setMessage(messageTokBok);
            baseSignal.setType(SIGNAL_TYPE_CHAT);
            baseSignal.setUserName("");
            MyAplication.getInstance().sessionModel.sendSignal(SIGNAL_TYPE_CHAT, baseSignal.toString());
            chatMessageAdapter.addMessage((MessageTokBok) baseSignal.getMessage());
            chatMessageAdapter.notifyDataSetChanged();
            mMessageEditText.setText("");
            enableMessageViews();
        }
    }

    /**
     * Adds nothing itself; it redraws the list from the adapter's current contents and scrolls to
     * the end.
     */
    public void showMessage() {
        chatMessageAdapter.notifyDataSetChanged();
        recyclerViewHistoryMessages.smoothScrollToPosition(chatMessageAdapter.getItemCount());
    }

    private void disableMessageViews() {
        mMessageEditText.setEnabled(false);
        mSendButton.setEnabled(false);
    }

    private void enableMessageViews() {
        mMessageEditText.setEnabled(true);
        mSendButton.setEnabled(true);
    }

    private void readBundle(Bundle bundle) {
    }

    /**
     * Creates a publisher for the activity with this fragment as its listener, and sets its
     * renderer to scale video so that it fills the view.
     */
    private void initializePublisher() {
        Publisher mPublisher = new Publisher(getActivity());
        mPublisher.setPublisherListener(this);
        mPublisher.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
                BaseVideoRenderer.STYLE_VIDEO_FILL);
    }


    /**
     * The publisher and subscriber callbacks below only log.
     */
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Publisher Stream Created");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(LOG_TAG, "Publisher Stream Destroyed");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.i(LOG_TAG, "Publisher Stream onError");
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.i(LOG_TAG, "Subscriber Connected");
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        Log.i(LOG_TAG, "Subscriber Disconnected");
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        Log.i(LOG_TAG, "Publisher Stream onError");
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
