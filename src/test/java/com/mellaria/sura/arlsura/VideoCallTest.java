/*
 * Tests the video-call screen against a second Session that plays the adviser. That session joins
 * the same session id, can publish a camera, counts the streams it receives and records every
 * signal the app sends it. Tests open ActHomeVideoCall with login parameters as extras and wait
 * until each side has the other's stream. They then drive the call controls, chat, drawing board,
 * image upload, rating on home and the link-started call, reading private fields such as mSession,
 * mSubscriber and mPublisher by reflection. hangUpAll disconnects every Session a test opened and
 * resets the MyAplication and Globals state that calls leave behind.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.mellaria.sura.arlsura.presentacion.videocall.view.fragments.FragmentChat;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.PaintView;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Video call, chat, rating, board, call from a link; a second Session plays the adviser. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends AppTestSupport {

    /**
     * Holds every Session a test created, both the adviser's and each call screen's, so hangUpAll
     * disconnects them even when a test fails partway.
     */
    private final List<Session> sessions = new ArrayList<>();
    /** Signals the adviser got from the app: {type, data}. */
    private final List<String[]> toAdviser = new ArrayList<>();
    /**
     * Rises on each stream received and falls on each dropped, so 1 means the app is publishing to
     * the adviser and 0 that its stream has gone.
     */
    private int streamsToAdviser;

    @After
    public void hangUpAll() {
        // The sessions are disconnected first, then the application fields a call sets are
        // cleared: view, call id, stroke, uploaded image, container name and affiliate call id.
        sessions.forEach(Session::disconnect);
        MyAplication app = MyAplication.getInstance();
        app.sessionModel = null;
        app.setViewCall(null);
        app.setIdVideoCall("");
        app.setStroke(null);
        app.setUriImageUpload(null);
        app.setNameContainer(null);
        app.setIdCallAfilliate(null);
        // This message list is reached statically, not through the app instance, so it is cleared
        // on its own.
        MyAplication.getMessageTokBokList().clear();
        Globals.getInstance().setOpenOfUrl(false);
    }

    /** The adviser: connected to the seeded adviser's session, publishing its camera, recording what it gets. */
    private Session adviser() {
        Session session = connectedAdviser();
        // Publishing gives the app a camera stream to subscribe to; tests where the adviser
        // publishes late call connectedAdviser directly instead.
        session.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).build());
        return session;
    }

    /** The adviser, connected but with no camera yet. */
    private Session connectedAdviser() {
        // The session id and token match callIntent's, so the adviser and the app meet in the same
        // session.
        Session session = new Session.Builder(RuntimeEnvironment.getApplication(), "key", "session-arl-101").build();
        session.setSessionListener(new Session.SessionListener() {
            public void onStreamReceived(Session s, Stream stream) { streamsToAdviser++; }
            public void onStreamDropped(Session s, Stream stream) { streamsToAdviser--; }
            public void onConnected(Session s) { }
            public void onDisconnected(Session s) { }
            public void onError(Session s, OpentokError error) { }
        });
        session.setSignalListener((s, type, data, from) -> {
            // A session also receives its own signals, so comparing the sender with its own
            // connection keeps only the app's.
            if (from != s.getConnection()) {
                toAdviser.add(new String[]{type, data});
            }
        });
        session.connect("token-arl-101");
        sessions.add(session);
        return session;
    }

    /** The intent HomeFragment / ActivityLogin open the call screen with. */
    private static Intent callIntent(boolean fromLogin) {
        // Only the session id, token and affiliate name are set, and indicator_call is false,
        // whereas the transfer from login sets it true.
        ParametersResponseLogin login = new ParametersResponseLogin();
        login.setIdSesion("session-arl-101");
        login.setToken("token-arl-101");
        login.setNombreCompletoAfiliado("Laura Gómez");
        return new Intent(RuntimeEnvironment.getApplication(), ActHomeVideoCall.class)
                .putExtra("value", login).putExtra("is_from_login", fromLogin).putExtra("indicator_call", false);
    }

    private ActHomeVideoCall call(boolean fromLogin) {
        return call(callIntent(fromLogin));
    }

    /** Opens the call and waits until each side has the other's camera stream. */
    private ActHomeVideoCall call(Intent intent) {
        ActHomeVideoCall call = open(intent).get();
        // Ready means the adviser has received the app's stream and the app has made a subscriber
        // for the adviser's stream.
        waitFor(() -> streamsToAdviser == 1 && ReflectionHelpers.getField(call, "mSubscriber") != null);
        return call;
    }

    /** Builds the call screen, as Android starts it, without waiting for the call. */
    private ActivityController<ActHomeVideoCall> open(Intent intent) {
        ActivityController<ActHomeVideoCall> controller = Robolectric.buildActivity(ActHomeVideoCall.class, intent).setup();
        // The call's own Session is read from mSession and added so that hangUpAll disconnects it
        // too.
        sessions.add(ReflectionHelpers.getField(controller.get(), "mSession"));
        return controller;
    }

    /** The message of the first signal of that type the adviser got. */
    private JsonObject signalToAdviser(String type) {
        // Waits for a signal of that type, then parses the data of the first match and returns its
        // message object; later signals of the same type are ignored.
        waitFor(() -> toAdviser.stream().anyMatch(s -> s[0].equals(type)));
        String data = toAdviser.stream().filter(s -> s[0].equals(type)).findFirst().get()[1];
        return new Gson().fromJson(data, JsonObject.class).getAsJsonObject("message");
    }

    private static String signal(String type, String message) {
        // Builds the envelope the app reads from the adviser, with a fixed connectionId and empty
        // userName. message is inserted as raw JSON, so callers pass JSON text, not a quoted
        // string.
        return "{\"type\":\"" + type + "\",\"connectionId\":\"adviser\",\"userName\":\"\",\"message\":" + message + "}";
    }

    private static void pass(long millis) {
        // Advances fake main-looper time by millis and runs whatever falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void callIsMutedUntilAcceptedTogglesMicAndCameraAndBackAsksBeforeHangingUp() {
        Session adviser = adviser();
        ActHomeVideoCall call = call(true);
        Subscriber subscriber = ReflectionHelpers.getField(call, "mSubscriber");
        // Before callAccepted the app already has a subscriber but takes neither audio nor video
        // from it.
        assertFalse(subscriber.getSubscribeToAudio() || subscriber.getSubscribeToVideo());
        assertEquals("Laura Gómez", ((TextView) call.findViewById(R.id.nameText)).getText().toString());
        adviser.sendSignal("callAccepted", "{\"IdCall\":77}");
        // Once callAccepted with its IdCall arrives, both audio and video are switched on.
        waitFor(() -> subscriber.getSubscribeToAudio() && subscriber.getSubscribeToVideo());

        Publisher publisher = ReflectionHelpers.getField(call, "mPublisher");
        // Each tap flips publishAudio, so two taps restore it.
        call.findViewById(R.id.toggleAudio).performClick();
        assertFalse(publisher.getPublishAudio());
        call.findViewById(R.id.toggleAudio).performClick();
        assertTrue(publisher.getPublishAudio());
        call.findViewById(R.id.swapCamera).performClick();
        assertEquals(0, publisher.getCameraId());

        // Back asks before hanging up: the negative button keeps the call, and only the positive
        // one ends it.
        call.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Estás seguro de colgar la video llamada?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        pass(50);
        assertFalse(call.isFinishing());
        call.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(50);
        // A call opened from login returns to the login screen, and the app's stream leaves the
        // adviser's session.
        assertEquals(ActivityLogin.class.getName(), nextStarted(call).getComponent().getClassName());
        assertTrue(call.isFinishing());
        waitFor(() -> streamsToAdviser == 0);
    }

    @Test
    public void chatSendsTypedTextShownOnceAndShowsAdvisersDecodedText() throws Exception {
        Session adviser = adviser();
        ActHomeVideoCall call = call(false);
        call.findViewById(R.id.navigation_chat).performClick();
        // The looper pass lets the chat fragment attach before its views are used.
        pass(100);
        ((EditText) call.findViewById(R.id.menssajeChat)).setText("Hola, necesito ayuda");
        call.findViewById(R.id.sendMessaje).performClick();
        // The typed text goes out as a chat signal whose message.text is the plain text.
        assertEquals("Hola, necesito ayuda", signalToAdviser("chat").get("text").getAsString());

        // The reply is URL-encoded in ISO-8859-1. The list then holds the sent message once,
        // followed by the reply with its accents restored.
        String text = URLEncoder.encode("Buenos días, ¿en qué le ayudo?", "ISO-8859-1");
        adviser.sendSignal("chat", signal("chat", "{\"text\":\"" + text + "\"}"));
        ViewGroup list = call.findViewById(R.id.recyclerChat);
        waitFor(() -> visibleTexts(list).contains("Buenos días"));
        assertEquals("Hola, necesito ayuda | Buenos días, ¿en qué le ayudo?", visibleTexts(list));
    }

    @Test
    public void endedCallIsRatedFromHomeWithTheIdCallAcceptedGave() {
        Session adviser = adviser();
        ActHomeVideoCall call = call(false);
        // IdCall 77 is the value the rating later sends as IdCallHistory.
        adviser.sendSignal("callAccepted", "{\"IdCall\":77}");
        adviser.sendSignal("chat", signal("chat", "{\"text\":\"Hasta+luego\"}"));
        pass(100);
        call.findViewById(R.id.closeCall).performClick();
        // closeCall on a call not started from login opens home. Home is built from that intent
        // and shows the rating dialog once the looper has idled 1100 ms.
        Intent home = nextStarted(call);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        pass(1100);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing excellent for the service and normal for the app sends the high_rating and
        // medium_rating strings.
        rating.findViewById(R.id.iv_face_exellent_question_service).performClick();
        rating.findViewById(R.id.im_face_normal_question_application).performClick();
        ((EditText) rating.findViewById(R.id.ed_comment_question_service)).setText("Muy clara");
        rating.findViewById(R.id.btn_send_qualification).performClick();
        assertFalse(rating.isShowing());
        // The rating body sent is read back from backend once it arrives; the dialog has already
        // closed on send.
        waitFor(() -> backend.lastRating() != null);
        JsonObject sent = backend.lastRating();
        assertEquals(77, sent.get("IdCallHistory").getAsInt());
        assertEquals(activity.getString(R.string.high_rating), sent.get("RespuestaServicio").getAsString());
        assertEquals(activity.getString(R.string.medium_rating), sent.get("RespuestaApp").getAsString());
        assertEquals("Muy clara", sent.get("ComentarioServicio").getAsString());
        waitFor(() -> visibleTexts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.qualification_message)));
    }

    @Test
    public void ratingWithoutChoiceCannotBeSentAndNoSendJustCloses() {
        // Setting the call id directly is enough for home to offer a rating, without a call.
        MyAplication.getInstance().setIdVideoCall("78");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        pass(1100);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rating.findViewById(R.id.ed_comment_question_application)).setText("   ");
        assertFalse(rating.findViewById(R.id.btn_send_qualification).isEnabled());
        rating.findViewById(R.id.btn_no_send).performClick();
        assertFalse(rating.isShowing());
        // After No send, pausing and resuming home and idling again does not bring the dialog
        // back: only one rating dialog is ever shown.
        home.pause().resume();
        pass(1100);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_no_send) != null).count());
        // backend may still hold a rating from an earlier test, so the check only rules out a body
        // for call 78.
        assertTrue(backend.lastRating() == null || backend.lastRating().get("IdCallHistory").getAsInt() != 78);
    }

    private PaintView openBoard(ActHomeVideoCall call) {
        // The board's PaintView appears in the container some time after the tab switch. The wait
        // covers the container existing and having a child, and the last child is taken as the
        // paint view.
        call.findViewById(R.id.navigation_board).performClick();
        waitFor(() -> call.findViewById(R.id.contenedorPizarraDrawing) != null
                && ((ViewGroup) call.findViewById(R.id.contenedorPizarraDrawing)).getChildCount() > 0);
        ViewGroup board = call.findViewById(R.id.contenedorPizarraDrawing);
        return (PaintView) board.getChildAt(board.getChildCount() - 1);
    }

    private static int pixel(PaintView paint, int x, int y) {
        // Renders the view into a fresh ARGB bitmap and reads one pixel, which needs the native
        // graphics mode the board tests declare.
        Bitmap shot = Bitmap.createBitmap(1200, 1500, Bitmap.Config.ARGB_8888);
        paint.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    /** An adviser's horizontal stroke from x 20 to 140 at height y. */
    private static String stroke(String color, int y) {
        // The points are at x 20, 60, 100 and 140, so x 80, where the tests sample, lies on the
        // segment between 60 and 100, not on a point.
        return signal("stroke", "{\"color\":\"" + color + "\",\"tool\":\"pencil\",\"height\":220,\"width\":270,\"strokeList\":["
                + "{\"x\":20,\"y\":" + y + "},{\"x\":60,\"y\":" + y + "},{\"x\":100,\"y\":" + y + "},{\"x\":140,\"y\":" + y + "}]}");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boardSendsDrawnStrokesAndDrawsAdvisersStrokesKeptOrLive() {
        Session adviser = adviser();
        ActHomeVideoCall call = call(false);
        // This stroke arrives before the board is open, yet it is drawn once the board appears.
        adviser.sendSignal("stroke", stroke("#FE0000", 60));
        pass(100);
        PaintView paint = openBoard(call);
        assertEquals(Color.parseColor("#FE0000"), pixel(paint, 80, 60));

        // A down, move and up gesture goes to the adviser as one stroke list that starts at the
        // down point and includes the up point, written as floats.
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 150, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 90, 160, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 170, 0));
        String points = signalToAdviser("stroke").getAsJsonArray("strokeList").toString();
        assertTrue(points, points.startsWith("[{\"x\":30.0,\"y\":150.0}") && points.contains("{\"x\":150.0,\"y\":170.0}"));

        // With the board open, a new stroke is drawn as it arrives; the wait polls the pixel until
        // it takes the color.
        adviser.sendSignal("stroke", stroke("#00EF49", 120));
        waitFor(() -> pixel(paint, 80, 120) == Color.parseColor("#00EF49"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryImageIsUploadedWithTheAdvisersInfoAndSentAsImageSignal() throws Exception {
        Session adviser = adviser();
        ActHomeVideoCall call = call(false);
        // The info signal supplies the container name and affiliate call id that the upload sends.
        adviser.sendSignal("info", "{\"nameContainer\":\"llamada-77\",\"idCallAfiliado\":\"77\"}");
        openBoard(call);
        call.findViewById(R.id.imgUploadImage).performClick();
        Intent pick = shadowOf(call).getNextStartedActivityForResult().intent;
        // The image button asks for a document with ACTION_OPEN_DOCUMENT and awaits a result,
        // which the next line delivers by hand.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Robolectric's MediaStore hands back a blank picture for any content Uri.
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // After uploading, the app sends the image's URL in an image signal; the URL points at the
        // backend and serves a PNG.
        URL url = new URL(signalToAdviser("image").get("urlimage").getAsString());
        assertTrue(url.toString().startsWith(backend.baseUrl()));
        assertEquals("image/png", ((HttpURLConnection) url.openConnection()).getContentType());
        // What the upload sent as NameContainer and IdHistory (the backend keeps no copy of them).
        assertEquals("llamada-77", MyAplication.getInstance().getNameContainer());
        assertEquals("77", MyAplication.getInstance().getIdCallAfilliate());
    }

    @Test
    public void linkWithSavedSessionOpensHomeThatStartsTheCallWithTheLinksData() {
        Globals.getInstance().setTipoLogueo(null); // as in the fresh process the link starts
        // With both permissions granted and a document saved, the link goes from splash to home to
        // the call with no prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RuntimeEnvironment.getApplication().getSharedPreferences("userProteccionLogin", 0).edit()
                .putString("numberDocumentUser", "79876543").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://advisor-online.example/affiliate/loginaffiliate?Doc=79876543&TypeDoc=1&TypeAdvise=1&Email=carlos.rojas@correo.example")))
                .setup().get();
        // After the splash delay home is started. Home itself starts the call with the adviser
        // session's token and the affiliate's name, then finishes.
        pass(5300);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup().get();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(home)) != null);
        assertEquals(ActHomeVideoCall.class.getName(), started[0].getComponent().getClassName());
        ParametersResponseLogin value = (ParametersResponseLogin) started[0].getSerializableExtra("value");
        assertEquals("token-arl-101", value.getToken());
        assertEquals("Carlos Rojas", value.getNombreCompletoAfiliado());
        assertTrue(home.isFinishing());
        adviser();
        call(started[0]); // the adviser of the link's type gets the affiliate's camera
    }

    @Test
    public void callAcceptedBeforeTheAdvisersCameraLetsItInUnmuted() {
        Session adviser = connectedAdviser();
        // The call is opened without waiting for a subscriber, because the adviser has no stream
        // yet.
        ActHomeVideoCall call = open(callIntent(false)).get();
        waitFor(() -> streamsToAdviser == 1);
        // callAccepted arrives before any adviser stream. The subscriber made later starts with
        // audio and video on, not muted as in the first test.
        adviser.sendSignal("callAccepted", "{\"IdCall\":90}");
        pass(100);
        adviser.publish(new Publisher.Builder(RuntimeEnvironment.getApplication()).build());
        waitFor(() -> ReflectionHelpers.getField(call, "mSubscriber") != null);
        Subscriber subscriber = ReflectionHelpers.getField(call, "mSubscriber");
        assertTrue(subscriber.getSubscribeToAudio() && subscriber.getSubscribeToVideo());
    }

    @Test
    public void droppedScreenShareKeepsTheAdvisersCamera() {
        Session adviser = adviser();
        ActHomeVideoCall call = call(false);
        Subscriber subscriber = ReflectionHelpers.getField(call, "mSubscriber");
        // A screen-type stream, built by reflection from an id and a video type, is dropped. The
        // camera subscriber stays the same object, still reacts to callAccepted, and the screen
        // stays open.
        call.onStreamDropped(ReflectionHelpers.getField(call, "mSession"), ReflectionHelpers.callConstructor(Stream.class,
                ClassParameter.from(String.class, "screen-1"), ClassParameter.from(Stream.StreamVideoType.class, Stream.StreamVideoType.StreamVideoTypeScreen)));
        assertSame(subscriber, ReflectionHelpers.getField(call, "mSubscriber"));
        adviser.sendSignal("callAccepted", "{\"IdCall\":91}");
        waitFor(() -> subscriber.getSubscribeToAudio() && subscriber.getSubscribeToVideo());
        assertFalse(call.isFinishing());
    }

    @Test
    public void leavingBeforeConnectingGoesToPictureInPictureAndDestroyingReleasesTheCall() {
        adviser();
        ActivityController<ActHomeVideoCall> controller = open(callIntent(false));
        // Pausing before the call connects and reporting picture-in-picture keeps the call going,
        // so the app's stream still reaches the adviser.
        controller.pause();
        controller.get().onPictureInPictureModeChanged(true, new Configuration());
        waitFor(() -> streamsToAdviser == 1);
        // Stopping and destroying ends the stream, clears the app's view call and starts no other
        // screen.
        controller.stop().destroy();
        waitFor(() -> streamsToAdviser == 0);
        assertNull(MyAplication.getInstance().getViewCall());
        assertNull(nextStarted(controller.get()));
    }

    @Test
    public void aSecondCallScreenBuildsItsOwnVideoView() {
        adviser();
        call(false);
        // A second call screen, opened while the first is live, still makes its own subscriber and
        // shows the affiliate's name.
        ActHomeVideoCall second = open(callIntent(false)).get();
        waitFor(() -> ReflectionHelpers.getField(second, "mSubscriber") != null);
        assertEquals("Laura Gómez", ((TextView) second.findViewById(R.id.nameText)).getText().toString());
    }

    @Test
    public void olderChatFragmentBuildsItsMessageList() {
        adviser();
        ActHomeVideoCall call = call(false);
        // commitNow swaps FragmentChat in synchronously, so its history list must already have an
        // adapter.
        call.getSupportFragmentManager().beginTransaction().replace(R.id.content, new FragmentChat()).commitNow();
        assertNotNull(((RecyclerView) call.findViewById(R.id.recyclerViewHistoryMessages)).getAdapter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eraserStrokesAreSentAsEraser() {
        adviser();
        PaintView paint = openBoard(call(false));
        // The gesture drawn while togglePencil is false is sent with tool eraser; the pencil is
        // switched back before the signal is checked.
        paint.togglePencil(false);
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 150, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 170, 0));
        paint.togglePencil(true);
        assertEquals("eraser", signalToAdviser("stroke").get("tool").getAsString());
    }
}
