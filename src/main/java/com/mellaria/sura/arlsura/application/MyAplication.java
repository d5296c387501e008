/*
 * Holds process-wide state for the app. It is an Application subclass whose onCreate builds one
 * static Retrofit client, and it has a large set of plain getter and setter pairs that let screens
 * share video-call objects, views, canvas data and chat messages through one object. Nothing here
 * checks or links the fields: each value is whatever the last setter stored, and object fields
 * nobody has set stay null. The Retrofit client exists only after onCreate runs. The REST service
 * interface is not created here and must be passed in through setServiceRestApp.
 */
package com.mellaria.sura.arlsura.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellaria.sura.arlsura.model.MessageTokBok;
import com.mellaria.sura.arlsura.model.Stroke;
import com.mellaria.sura.arlsura.model.UrlImageUploaded;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyAplication extends Application {
    /**
     * Public and with no setter, so other code assigns it directly; getSession only returns it.
     */
    public Session sessionModel;
    private static MyAplication instance;
    /**
     * Static and final, so every instance shares this one list for the life of the process.
     * getMessageTokBokList hands out the list itself, so whatever callers add is visible
     * everywhere.
     */
    private static final List<MessageTokBok> messageTokBokList = new ArrayList<MessageTokBok>();
    /**
     * Static so that getRestClient can reach it without an instance; it stays null until
     * initialRetrofit runs from onCreate.
     */
    private static Retrofit retrofit;
    private ServiceRestApp serviceRestApp;
    private String uriImageUpload;


    private Canvas canvas;

    private Stroke stroke;

    private UrlImageUploaded urlImageUploaded;

    public View getViewChat() {
        return viewChat;
    }

    public void setViewChat(View viewChat) {
        this.viewChat = viewChat;
    }

    private View viewChat;

    public View getViewCall() {
        return viewCall;
    }

    public void setViewCall(View viewCall) {
        this.viewCall = viewCall;
    }

    private View viewCall;

    public BottomNavigationView getBottonNavigationView() {
        return bottonNavigationView;
    }

    public void setBottonNavigationView(BottomNavigationView bottonNavigationView) {
        this.bottonNavigationView = bottonNavigationView;
    }

    private BottomNavigationView bottonNavigationView;

    /**
     * A boxed Boolean that starts at false. setFinishedVideoCall accepts null, and after that the
     * getter returns null, so unboxing the result would throw a NullPointerException.
     */
    private Boolean isFinishedVideoCall = false;
    private int messagesNumberBadge = 0;

    private String idVideoCall = "";
    private Context contextVideoCall;
    private LinearLayout signal;

    public LinearLayout getFloatingButtons() {
        return floatingButtons;
    }

    public void setFloatingButtons(LinearLayout floatingButtons) {
        this.floatingButtons = floatingButtons;
    }

    private LinearLayout floatingButtons;
    private String idCallAfilliate;
    private List<MessageTokBok> signalChat;


    private int widthCanvas;
    private int heigthCanvas;
    private String nameContainer;

    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private String signalStroke;
    private FrameLayout img;


    /**
     * On the first call, when the static field is empty, this creates an instance with new; every
     * later call returns that same object.
     */
    public static MyAplication getInstance() {
        if (instance == null) {
            instance = new MyAplication();
        }
        return instance;
    }

    /**
     * Returns null if called before onCreate, because the client is only built there.
     */
    public static Retrofit getRestClient(){
        return retrofit;
    }

    /**
     * Android calls this once per process before any activity starts, so the static client is
     * ready before any screen calls getRestClient.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initialRetrofit();
    }

    /**
     * Gson here reads and writes dates as year-month-day, a literal T, hours:minutes:seconds and a
     * numeric zone offset. The base URL comes from the named system property and falls back to the
     * default given; Retrofit rejects a base URL that does not end with a slash. Passing the
     * main-thread Handler's post as the callback executor makes enqueue callbacks run on the UI
     * thread, so they can touch views directly.
     */
    private void initialRetrofit(){
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("arlsura.baseUrl", "https://remote-backend.example/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }



    /**
     * Creates the list on first access, so callers never get null here. Even after
     * setSignalChat(null), the next call stores and returns a new empty list.
     */
    public List<MessageTokBok> getSignalChat() {
        if(this.signalChat !=null){
            return signalChat;
        }else{
            this.signalChat = new ArrayList<MessageTokBok>();
            return this.signalChat;
        }
    }

    public void setSignalChat(List<MessageTokBok> signalChat) {

        this.signalChat = signalChat;
    }

    public UrlImageUploaded getUrlImageUploaded() {
        return urlImageUploaded;
    }
    public  void  setUrlImageUploaded(UrlImageUploaded urlImageUploaded) {
        this.urlImageUploaded = urlImageUploaded;
    }

    /**
     * Returns null until some caller stores an implementation with setServiceRestApp; this class
     * never creates one.
     */
    public ServiceRestApp getServiceRestApp() {
        return serviceRestApp;
    }



    public void setServiceRestApp(ServiceRestApp serviceRestApp) {
        this.serviceRestApp = serviceRestApp;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public String getIdCallAfilliate() {
        return idCallAfilliate;

    }

    public void setIdCallAfilliate(String idCallAfilliate) {
        this.idCallAfilliate = idCallAfilliate;
    }

    public String getNameContainer() {
        return nameContainer;
    }

    public void setNameContainer(String nameContainer) {
        this.nameContainer = nameContainer;
    }

    public Context getContextVideoCall() {
        return contextVideoCall;
    }

    public void setContextVideoCall(Context contextVideoCall) {
        this.contextVideoCall = contextVideoCall;
    }

    public int getWidthCanvas() {
        return widthCanvas;
    }

    public void setWidthCanvas(int widthCanvas) {
        this.widthCanvas = widthCanvas;
    }

    public int getHeigthCanvas() {
        return heigthCanvas;
    }

    public void setHeigthCanvas(int heigthCanvas) {
        this.heigthCanvas = heigthCanvas;
    }

    public String getUriImageUpload() {
        return uriImageUpload;
    }

    public void setUriImageUpload(String uriImageUpload) {
        this.uriImageUpload = uriImageUpload;
    }


    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public Boolean getFinishedVideoCall() {
        return isFinishedVideoCall;
    }

    public void setFinishedVideoCall(Boolean finishedVideoCall) {
        isFinishedVideoCall = finishedVideoCall;
    }

    public int getMessagesNumberBadge() {
        return messagesNumberBadge;
    }

    public void setMessagesNumberBadge(int messagesNumberBadge) {
        this.messagesNumberBadge = messagesNumberBadge;
    }

    public Publisher getmPublisher() {
        return mPublisher;
    }

    public void setmPublisher(Publisher mPublisher) {
        this.mPublisher = mPublisher;
    }
    public Subscriber getmSubscriber() {
        return mSubscriber;
    }

    public void setmSubscriber(Subscriber mSubscriber) {
        this.mSubscriber = mSubscriber;
    }
    public String getSignalStroke() {
        return signalStroke;
    }

    public void setSignalStroke(String signalStroke) {
        this.signalStroke = signalStroke;
    }

    public Session getSession() {
        return sessionModel;
    }

    public static List<MessageTokBok> getMessageTokBokList() {
        return messageTokBokList;
    }

    public FrameLayout getImg() {

        return img;
    }

    public void setImg(FrameLayout img) {
        this.img = img;
    }

    public String getIdVideoCall() {
        return idVideoCall;
    }

    public void setIdVideoCall(String idVideoCall) {
        this.idVideoCall = idVideoCall;

    }

    public LinearLayout getSignal() {
        return signal;
    }

    public void setSignal(LinearLayout signal) {
        this.signal = signal;
    }
}
