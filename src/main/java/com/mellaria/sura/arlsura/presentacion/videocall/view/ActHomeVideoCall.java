/*
 * Runs one OpenTok video call screen. It connects a session from the login parameters, publishes
 * the local camera, subscribes to the remote camera stream, and switches between video, chat and
 * board fragments from a bottom bar. Session signals carry call acceptance, chat text, call
 * details and board strokes or images; anything for a fragment that is not visible is handed to
 * the MyAplication singleton. indicatorCall decides whether a new subscription starts muted, and
 * the id from the acceptance signal is returned as the activity result on hang-up. isCloseSession
 * makes onFinishCallAcction and onDestroy release the subscriber, publisher and session at most
 * once. Pausing while connected moves the screen into picture-in-picture.
 */
package com.mellaria.sura.arlsura.presentacion.videocall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.base.BaseActivity;
import com.mellaria.sura.arlsura.model.BaseSignal;
import com.mellaria.sura.arlsura.model.InformationVideoCall;
import com.mellaria.sura.arlsura.model.MessageTokBok;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseCall;
import com.mellaria.sura.arlsura.model.Stroke;
import com.mellaria.sura.arlsura.model.UrlImageUploaded;
import com.mellaria.sura.arlsura.opentock.OpenTokConfig;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.presentacion.videocall.interfaces.IChatFragment;
import com.mellaria.sura.arlsura.presentacion.videocall.interfaces.IFinishCall;
import com.mellaria.sura.arlsura.presentacion.videocall.view.fragments.FragmentBoard;
import com.mellaria.sura.arlsura.presentacion.videocall.view.fragments.FragmentChatNew;
import com.mellaria.sura.arlsura.presentacion.videocall.view.fragments.FragmentVideoCallNew;
import com.mellaria.sura.arlsura.utils.Constants;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Listens for navigation, session, publisher, subscriber and signal events, and implements
 * IChatFragment and IFinishCall so chat sends, hang-up, camera and audio actions can be routed
 * here.
 */
public class ActHomeVideoCall extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, Session.SessionListener, PublisherKit.PublisherListener, Session.SignalListener, IChatFragment, IFinishCall, SubscriberKit.SubscriberListener {

    /**
     * Holds the session id, token and affiliate name from the intent extra "value"; it must be
     * non-null because onCreate uses it at once.
     */
    private ParametersResponseLogin parametersResponseLogin;
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private BottomNavigationView bottomNavigationView;
    /**
     * The three fragments are built on first selection and then reused, so switching tabs keeps
     * the same instances.
     */
    private FragmentVideoCallNew fragmentVideo = null;
    private FragmentChatNew fragmentChat = null;
    private FragmentBoard fragmentBoard = null;
    private FragmentManager fragmentManager;
    private AlertDialog.Builder dialogExit;
    /**
     * Holds the call id from the last callAccepted signal; it stays null without one, and then
     * sendIdCall sets no result.
     */
    private String idCall;
    /**
     * Seconds a bandwidth sample must span in checkVideoStats.
     */
    private static final int TIME_WINDOW = 3;
    /**
     * Seconds after the first stats callback before the signal icon starts updating.
     */
    private static final int TIME_VIDEO_TEST = 15;
    /**
     * Epoch seconds of the first video stats callback; 0 means none has arrived yet.
     */
    private long mStartTestTime = 0;
    private static final String TAG = "ActHomeVideoCall";
    /**
     * Last packet-loss ratio, from 0 to 1; it is only logged.
     */
    private double mVideoPLRatio = 0;
    /**
     * Last measured incoming video bandwidth in bits per second; it picks the signal icon.
     */
    private long mVideoBw = 0;
    /**
     * Previous sample values for checkVideoStats; a 0 timestamp means no sample has been taken
     * yet.
     */
    private double mPrevVideoTimestamp = 0;
    private long mPrevVideoBytes = 0;
    private long mPrevVideoPacketsRcvd = 0;
    private long mPrevVideoPacketsLost = 0;
    /**
     * When true, a newly subscribed camera stream starts with video and audio on, and the next
     * stream drop does not end the call; onStreamDropped resets it to false.
     */
    private Boolean indicatorCall;
    /**
     * Picks the screen opened after hang-up: login when true, home otherwise.
     */
    private Boolean isFromLogin;
    /**
     * Set once teardown has run, so resources are released at most once.
     */
    private boolean isCloseSession = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_home_video_call);
        fragmentManager = getSupportFragmentManager();
        // The launching intent must carry extras; the two booleans read false when absent.
        Bundle bundle = getIntent().getExtras();
        parametersResponseLogin = (ParametersResponseLogin) bundle.getSerializable("value");
        indicatorCall = bundle.getBoolean("indicator_call");
        isFromLogin = bundle.getBoolean("is_from_login");
        bottomNavigationView = findViewById(R.id.navidation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Listeners are attached before connect so the session's callbacks reach this activity.
        mSession = new Session.Builder(this, OpenTokConfig.API_KEY, parametersResponseLogin.getIdSesion()).build();
        // Shared through the application singleton for code outside this activity.
        MyAplication.getInstance().sessionModel = mSession;
        mSession.setSessionListener(this);
        mSession.setSignalListener(this);
        // Connection completes asynchronously in onConnected, which builds the publisher.
        mSession.connect(parametersResponseLogin.getToken());
        // Calls the listener directly so the video fragment is shown first.
        onNavigationItemSelected(bottomNavigationView.getMenu().findItem(R.id.navigation_video));
        MyAplication.getInstance().setBottonNavigationView(bottomNavigationView);
        // A single builder is reused; onBackPressed sets its text and buttons before each show.
        dialogExit = new AlertDialog.Builder(this);
    }

    /**
     * Acción de cambio de item del Bottom Navigator.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Unchecks every item so that only the one handled below ends up checked.
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            bottomNavigationView.getMenu().getItem(i).setChecked(false);
        }
        switch (item.getItemId()) {
            case R.id.navigation_video:
                if (fragmentVideo == null) {
                    fragmentVideo = new FragmentVideoCallNew();
                }
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content, fragmentVideo, (String) item.getTitle())
                        .commit();
                item.setChecked(true);
                break;
            case R.id.navigation_chat:
                if (fragmentChat == null) {
                    fragmentChat = new FragmentChatNew();
                }
                // Chat and board take the full screen; onBackPressed shows the bar again.
                bottomNavigationView.setVisibility(View.GONE);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content, fragmentChat, (String) item.getTitle())
                        .commit();
                item.setChecked(true);
                break;
            case R.id.navigation_board:
                if (fragmentBoard == null) {
                    fragmentBoard = new FragmentBoard();
                }
                bottomNavigationView.setVisibility(View.GONE);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content, fragmentBoard, (String) item.getTitle())
                        .commit();
                item.setChecked(true);
                break;
            default:
                break;
        }
        // Returning false stops the view from selecting the item itself, because checking is done
        // by hand above.
        return false;
    }

    @Override
    public void onBackPressed() {
        Fragment videoLLamada = fragmentManager.findFragmentByTag(getResources().getString(R.string.video_llamada));
        Fragment chat = fragmentManager.findFragmentByTag(getResources().getString(R.string.chat));
        Fragment board = fragmentManager.findFragmentByTag(getResources().getString(R.string.pizarra));
        // On the video screen, back asks to confirm the hang-up instead of closing. If no tagged
        // fragment is visible, back does nothing, since super is never called.
        if (videoLLamada != null && videoLLamada.isVisible()) {
            dialogExit.setTitle("Importante");
            dialogExit.setMessage("¿Estás seguro de colgar la video llamada?");
            dialogExit.setCancelable(false);
            dialogExit.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onFinishCallAcction();
                }
            });
            // Cancelar only dismisses the dialog, and the call goes on.
            dialogExit.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            dialogExit.show();
        } else if (chat != null && chat.isVisible()) {
            // From chat or board, back restores the bar and returns to the video fragment.
            bottomNavigationView.setVisibility(View.VISIBLE);
            onNavigationItemSelected(bottomNavigationView.getMenu().findItem(R.id.navigation_video));
        } else if (board != null && board.isVisible()) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            onNavigationItemSelected(bottomNavigationView.getMenu().findItem(R.id.navigation_video));
        }
    }

    @Override
    public void onFinishCallAcction() {
        // Later calls return here, for example onDisconnected firing after this method's own
        // disconnect.
        if (isCloseSession) {
            return;
        }
        // The subscriber and publisher are destroyed before the session disconnects.
        if (mSubscriber != null) {
            mSubscriber.destroy();
            mSubscriber = null;
        }
        if (mPublisher != null) {
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
        // Clears the shared views and chat history in the singleton so the next call starts empty.
        MyAplication.getInstance().setViewCall(null);
        MyAplication.getInstance().setViewChat(null);
        MyAplication.getMessageTokBokList().clear();
        Toast.makeText(this, "La llamada ha terminado", Toast.LENGTH_LONG).show();
        isCloseSession = true;
        // The result is set before finish so the caller can receive the call id.
        sendIdCall();
        if (isFromLogin) {
            startActivity(new Intent(this, ActivityLogin.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    /**
     * Returns the call id as the activity result and hands it to the application for the rating,
     * only when the callAccepted signal has supplied one.
     */
    private void sendIdCall() {
        try {
            if (idCall != null && !idCall.isEmpty()) {
                Intent intent = new Intent();
                intent.putExtra("ID_CALL", idCall);
                setResult(Activity.RESULT_OK, intent);
                MyAplication.getInstance().setIdVideoCall(idCall);
            }
        } catch (Exception e) {
            System.out.println();
        }
    }

    //** Acciones de Publisher **//
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        Log.i(getResources().getString(R.string.title_info), "onStreamDestroyed");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        Log.i(getResources().getString(R.string.title_info), "onError");
    }

    //** Acciones de Session **//
    @Override
    public void onConnected(Session session) {
        // The publisher is built only after connection, at medium resolution and 15 fps.
        mPublisher = new Publisher.Builder(this)
                .name("Android")
                .resolution(Publisher.CameraCaptureResolution.MEDIUM)
                .frameRate(Publisher.CameraCaptureFrameRate.FPS_15)
                .build();
        mPublisher.setPublisherListener(this);
        // The publisher is handed over only if the video fragment is visible at this moment.
        FragmentVideoCallNew fragmentVideoCall = (FragmentVideoCallNew) fragmentManager.findFragmentByTag(getResources().getString(R.string.video_llamada));
        if (fragmentVideoCall != null && fragmentVideoCall.isVisible()) {
            fragmentVideoCall.setVideoCallPublisher(mPublisher, mSession);
        }
    }

    @Override
    public void onDisconnected(Session session) {
        // Any disconnect ends the screen; after a hang-up the isCloseSession guard turns this into
        // a no-op.
        onFinishCallAcction();
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only camera-type streams are subscribed; other types are ignored.
        if (stream.getStreamVideoType().name().equals("StreamVideoTypeCamera")) {
            subscribeToStream(stream);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // While indicatorCall is true, one drop is let pass. The flag is then cleared, so the next
        // camera stream drop hangs up.
        if (!indicatorCall) {
            // Only the camera stream's drop ends the call; the subscriber is kept for
            // onFinishCallAcction to destroy.
            if (mSubscriber != null && stream.getStreamVideoType().name().equals("StreamVideoTypeCamera")) {
                onFinishCallAcction();
            }
        }
        indicatorCall = false;

    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.i(getResources().getString(R.string.title_info), "onError");
    }

    @Override
    public void onSetPositionCamera() {
        // Before onConnected, mPublisher is null; the exception is caught and the call does
        // nothing, as in onSetPublishAudio.
        try {
            mPublisher.cycleCamera();
        } catch (Exception e) {
            System.out.println();
        }
    }

    @Override
    public void onSetPublishAudio(boolean indicator) {
        try {
            mPublisher.setPublishAudio(indicator);
        } catch (Exception e) {
            System.out.println();
        }
    }

    @Override
    public void onActionWrites() {
        Log.i(getResources().getString(R.string.title_info), "onActionWrites");
    }

    @Override
    public void onActionSendMessage(String TypeSendSignal, String message) {
        // Builds a chat signal tagged with this connection's id; the session must be connected,
        // because getConnection is read here.
        BaseSignal baseSignalModel = new BaseSignal();
        MessageTokBok messageTokBok = new MessageTokBok();
        messageTokBok.setText(message);
        messageTokBok.setOutputMessage(true);
        baseSignalModel.setConnectionId(mSession.getConnection().getConnectionId());
        baseSignalModel.setMessage(messageTokBok);
        baseSignalModel.setType(Constants.SIGNAL_TYPE_CHAT);
        baseSignalModel.setUserName("");
        // The payload is the model's toString text, sent under the caller's signal type. Copies
        // from this connection are dropped in onSignalReceived, so nothing is added to the local
        // message list.
        mSession.sendSignal(TypeSendSignal, baseSignalModel.toString());
    }

    @Override
    public void onSignalReceived(Session session, String type, String data, Connection connection) {
        // Signals of any other type fall through without effect.
        switch (type) {
            case Constants.CALL_ACCEPTED:
                // Before any camera stream has been received, the acceptance is kept so that the
                // stream is subscribed unmuted when it comes.
                if (mSubscriber != null) {
                    mSubscriber.setSubscribeToVideo(true);
                    mSubscriber.setSubscribeToAudio(true);
                } else {
                    indicatorCall = true;
                }
                // The call id is parsed from the acceptance JSON whether or not a subscriber
                // exists.
                Gson gson = new Gson();
                ResponseCall responseCall = gson.fromJson(data, ResponseCall.class);
                idCall = String.valueOf(responseCall.getIdCall());
                break;
            case Constants.SIGNAL_TYPE_CHAT:
                // Chat from this connection is skipped, so only remote messages are listed.
                if (!mSession.getConnection().getConnectionId().equals(connection.getConnectionId())) {
                    addMessageToMessagesList(data);
                }
                break;
            case Constants.SIGNAL_TYPE_INFO:
                // Stores the container name and the affiliate call id in the singleton.
                InformationVideoCall information = new Gson().fromJson(data, InformationVideoCall.class);
                MyAplication.getInstance().setNameContainer(information.getNameContainer());
                MyAplication.getInstance().setIdCallAfilliate(information.getIdCallAfiliado());
                break;
            case Constants.SIGNAL_TYPE_STROKE:
            case Constants.SIGNAL_TYPE_IMAGE:
                // The board draws its own strokes and images; only the adviser's are handed on,
                // or kept until the board attaches.
                if (!mSession.getConnection().getConnectionId().equals(connection.getConnectionId())) {
                    addBoardSignal(type, data);
                }
                break;
        }
    }

    private void addBoardSignal(String type, String json) {
        Gson gson = new Gson();
        // After the first parse the nested message is a generic map, so it is serialized again and
        // parsed as the concrete type.
        String message = gson.toJson(gson.fromJson(json, BaseSignal.class).getMessage());
        FragmentBoard board = (FragmentBoard) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.pizarra));
        // When the board is not visible, the parsed payload goes to the singleton instead.
        boolean isBoardVisible = board != null && board.isVisible();
        if (type.equals(Constants.SIGNAL_TYPE_STROKE)) {
            Stroke stroke = gson.fromJson(message, Stroke.class);
            if (isBoardVisible) {
                board.drawStroke(stroke, true);
            } else {
                MyAplication.getInstance().setStroke(stroke);
            }
        } else {
            UrlImageUploaded urlImageUploaded = gson.fromJson(message, UrlImageUploaded.class);
            if (isBoardVisible) {
                board.showImageReceived(urlImageUploaded);
            } else {
                MyAplication.getInstance().setUrlImageUploaded(urlImageUploaded);
            }
        }
    }

    private void addMessageToMessagesList(String json) {
        Gson gson = new Gson();
        BaseSignal baseSignalModel = gson.fromJson(json, BaseSignal.class);
        if (baseSignalModel.getMessage() != null) {
            MessageTokBok messageTokBok = new MessageTokBok();
            try {
                // The text field is URL-decoded as ISO-8859-1; for example, "Hola+mundo%21"
                // becomes "Hola mundo!".
                String texto = URLDecoder.decode((String) ((LinkedTreeMap) baseSignalModel.getMessage()).get("text"), "ISO-8859-1");
                messageTokBok.setText(texto);
                messageTokBok.setMesajeText(texto);
            } catch (UnsupportedEncodingException e) {
                Log.d(TAG, "addMessageToMessagesList: " + e);
            }
            messageTokBok.setOutputMessage(false);
            // Every remote message with a body is added to the shared list; the chat fragment is
            // notified only when it is visible.
            MyAplication.getMessageTokBokList().add(messageTokBok);
            FragmentChatNew fragmentChat = (FragmentChatNew) getSupportFragmentManager().findFragmentByTag(getResources().getString(R.string.chat));
            if (fragmentChat != null && fragmentChat.isVisible()) {
                fragmentChat.notificationAdapterChatNotVisible();
            }
        }
    }

    //** Acciones de Subscriber **//
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        Log.d(TAG, "onConnected: Subscriber connected. Stream: " + subscriberKit.getStream().getStreamId());

    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        System.out.println();
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
    }

    private void subscribeToStream(Stream stream) {
        // Each received camera stream replaces mSubscriber, so only the latest one is kept here.
        mSubscriber = new Subscriber.Builder(this, stream).build();
        mSubscriber.setSubscriberListener(this);
        mSession.subscribe(mSubscriber);
        // Unless acceptance came first, the stream is subscribed muted; a later callAccepted turns
        // video and audio on.
        if (!indicatorCall) {
            mSubscriber.setSubscribeToVideo(false);
            mSubscriber.setSubscribeToAudio(false);
        }
        // The icon callback below updates this same fragment instance; if none is visible now, the
        // icon is never set.
        FragmentVideoCallNew fragmentVideoCall = (FragmentVideoCallNew) fragmentManager.findFragmentByTag(getResources().getString(R.string.video_llamada));
        if (fragmentVideoCall != null && fragmentVideoCall.isVisible()) {
            fragmentVideoCall.setVideoCallSubscriber(mSubscriber);
            fragmentVideoCall.setNameAsesor(parametersResponseLogin.getNombreCompletoAfiliado());
        }

        //* ICONO DE WIFI *//
        mSubscriber.setVideoStatsListener(new SubscriberKit.VideoStatsListener() {
            @Override
            public void onVideoStats(SubscriberKit subscriberKit, SubscriberKit.SubscriberVideoStats subscriberVideoStats) {
                int wifiSignalIcon;
                // The first callback starts the test clock.
                if (mStartTestTime == 0) {
                    mStartTestTime = System.currentTimeMillis() / 1000;
                }
                checkVideoStats(subscriberVideoStats);
                // Icons change only after more than 15 seconds have passed since the first
                // callback.
                if (((System.currentTimeMillis() / 1000) - mStartTestTime) > TIME_VIDEO_TEST) {
                    // Bits per second mapped to an icon; at or below 150000 the weakest one stays.
                    if (mVideoBw > 1000000) {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_1;
                        Log.i(TAG, mVideoBw + " VS 1000000 -- " + mVideoPLRatio);
                    } else if (mVideoBw > 600000) {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_2;
                        Log.i(TAG, mVideoBw + " VS 600000 -- " + mVideoPLRatio);
                    } else if (mVideoBw > 300000) {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_3;
                        Log.i(TAG, mVideoBw + " VS 300000 -- " + mVideoPLRatio);
                    } else if (mVideoBw > 250000) {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_4;
                        Log.i(TAG, mVideoBw + " VS 250000 -- " + mVideoPLRatio);
                    } else if (mVideoBw > 150000) {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_5;
                        Log.i(TAG, mVideoBw + " VS 150000 -- " + mVideoPLRatio);
                    } else {
                        wifiSignalIcon = R.drawable.ic_signal_wifi_5;
                    }
                    if (fragmentVideoCall != null && fragmentVideoCall.isVisible()) {
                        fragmentVideoCall.setIndicatorSignal(wifiSignalIcon);
                    }
                }
            }
        });
    }

    private void checkVideoStats(SubscriberKit.SubscriberVideoStats stats) {
        // Converts the report timestamp from milliseconds to seconds.
        double repTime = stats.timeStamp / 1000D;
        // The first call seeds the previous timestamp and byte count.
        if (mPrevVideoTimestamp == 0) {
            mPrevVideoTimestamp = repTime;
            mPrevVideoBytes = stats.videoBytesReceived;
        }
        // Metrics update only once at least 3 seconds have passed since the last sample.
        if ((repTime - mPrevVideoTimestamp) >= TIME_WINDOW) {
            // Loss needs a previous packet count, so the first window skips it. For example, 5
            // lost and 95 received since the last sample give pt 100 and a ratio of 0.05.
            if (mPrevVideoPacketsRcvd != 0) {
                long pl = stats.videoPacketsLost - mPrevVideoPacketsLost;
                long pt = stats.videoPacketsReceived - mPrevVideoPacketsRcvd + pl;
                if (pt > 0) {
                    mVideoPLRatio = (double) pl / pt;
                }
            }
            mPrevVideoPacketsLost = stats.videoPacketsLost;
            mPrevVideoPacketsRcvd = stats.videoPacketsReceived;
            // Bits per second over the window: for example, 375000 bytes in 3 seconds gives
            // 1000000, which is not above 1000000, so the second icon is chosen.
            mVideoBw = (long) ((stats.videoBytesReceived - mPrevVideoBytes) * 8 / (repTime - mPrevVideoTimestamp));
            mPrevVideoTimestamp = repTime;
            mPrevVideoBytes = stats.videoBytesReceived;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfiguration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfiguration);
        // Entering picture-in-picture hides the publisher view, the bar, and the floating buttons,
        // image and signal views held by the singleton.
        if (isInPictureInPictureMode) {
            // mPublisher is null until the session connects; onConnected builds it visible.
            if (mPublisher != null) {
                mPublisher.getView().setVisibility(View.GONE);
            }
            bottomNavigationView.setVisibility(View.GONE);
            MyAplication.getInstance().getFloatingButtons().setVisibility(View.INVISIBLE);
            MyAplication.getInstance().getImg().setVisibility(View.INVISIBLE);
            MyAplication.getInstance().getSignal().setVisibility(View.INVISIBLE);
        } else {
            if (mPublisher != null) {
                mPublisher.getView().setVisibility(View.VISIBLE);
            }
            bottomNavigationView.setVisibility(View.VISIBLE);
            MyAplication.getInstance().getFloatingButtons().setVisibility(View.VISIBLE);
            MyAplication.getInstance().getImg().setVisibility(View.VISIBLE);
            MyAplication.getInstance().getSignal().setVisibility(View.VISIBLE);
            // Puts the publisher's GL surface back on top of the window so it draws above the
            // other video surface.
            if (mPublisher != null && mPublisher.getView() instanceof GLSurfaceView) {
                ((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
            }
        }
    }

    public void pipActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only from O upward; below that nothing happens. The window uses a 10:14 portrait
            // ratio.
            PictureInPictureParams pipParams = new PictureInPictureParams.Builder().setAspectRatio(new Rational(10, 14)).build();
            enterPictureInPictureMode(pipParams);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause with a session, outside picture-in-picture, tries to enter it; on N devices
        // below O, pipActivity does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isInPictureInPictureMode() && mSession != null) {
                pipActivity();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // While in picture-in-picture, the session is told the activity has resumed.
            if (isInPictureInPictureMode()) {
                if (mSession != null) {
                    mSession.onResume();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * A screen destroyed without a hang-up, for example when its picture-in-picture window is
     * dismissed, still releases the call; the flag keeps the disconnect callback from navigating.
     */
    @Override
    protected void onDestroy() {
        if (!isCloseSession) {
            isCloseSession = true;
            if (mSubscriber != null) {
                mSubscriber.destroy();
                mSubscriber = null;
            }
            if (mPublisher != null) {
                mPublisher.destroy();
                mPublisher = null;
            }
            mSession.disconnect();
            MyAplication.getInstance().setViewCall(null);
            MyAplication.getInstance().setViewChat(null);
            MyAplication.getMessageTokBokList().clear();
        }
        super.onDestroy();
    }
}
