/*
 * Runs HomeActivity against the running backend and enters it the way the app does: home() saves a
 * session in the login SharedPreferences, lets SplashActivity route, builds the Home it started
 * and waits for the adviser-type spinner and either rows or the empty layout. Tests then act
 * through rows, the bottom sheet, the confirm AlertDialog, a swipe and the toolbar, checking the
 * screen, the server through serverEvents' direct HTTP post, and the alarm shadow. The controller
 * field keeps the last Home built for the configuration-change test. The last test checks
 * HomePresenter alone, with a recording view and a network that answers 502.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.presentacion.home.presenter.HomePresenter;
import com.mellaria.sura.arlsura.presentacion.calendar.view.CalendarActivity;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.home.view.fragment.BottomSheetFragment;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;
import com.mellaria.sura.arlsura.utils.AlarmNotificationReceiver;
import com.mellaria.sura.arlsura.utils.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** Home; appointment actions; logout and menu. Carlos (79876543) has appointments, Ana (1020304050) none. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    private static final String CARLOS = "79876543";
    private static final String ANA = "1020304050";

    @Before
    public void resetGlobals() {
        // Globals and MyAplication live for the whole process, so the openOfUrl flag and the video
        // call id are reset before each test.
        Globals.getInstance().setOpenOfUrl(false);
        MyAplication.getInstance().setIdVideoCall("");
    }

    /**
     * Starts the app on a saved session, as Android does (the splash routes to Home), and waits for
     * the adviser types and the appointments (or the empty layout).
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity home(String document, int adviserType, String tipoLogueo) {
        Context context = RuntimeEnvironment.getApplication();
        // These keys are read back into Globals when the splash restores the session, as the first
        // test asserts; commit() writes at once, before the splash starts. NIT and business name
        // are the same for every document.
        context.getSharedPreferences("userProteccionLogin", 0).edit().putInt("typeAdvisoryUser", adviserType)
                .putString("typeDocument", "1").putString("numberDocumentUser", document).putString("email", document + "@correo.example")
                .putString("nit", "860111222").putString("nameAfiliate", "Afiliado " + document).putString("nameBusiness", "Alimentos La Sabana S.A.")
                .putString("tipoLogueo", tipoLogueo).commit();
        // Built without an intent; idling 5300 ms of looper time lets the splash's delay pass so
        // it starts Home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        // Home is built from the intent the splash started, so it gets whatever extras the splash
        // passes.
        controller = Robolectric.buildActivity(HomeActivity.class, nextStarted(splash)).setup();
        HomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.rv_appointment_assigned);
        // Done once the spinner has an adapter and either a row is laid out or the empty-state
        // icon shows.
        waitFor(() -> ((Spinner) home.findViewById(R.id.sp_tipo_asesor)).getAdapter() != null
                && (list.getChildCount() > 0 || home.findViewById(R.id.layout_icon_hand).getVisibility() == View.VISIBLE));
        return home;
    }

    private static String spinnerItems(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Lists every item, the placeholder at position 0 included.
            items.append(i > 0 ? " | " : "").append(spinner.getItemAtPosition(i));
        }
        return items.toString();
    }

    private static View row(HomeActivity home, int position) {
        // Works only for rows that are laid out, since other positions have no view holder.
        return ((RecyclerView) home.findViewById(R.id.rv_appointment_assigned)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's appointments of the document, through its own list service. */
    private static JsonArray serverEvents(String document) throws Exception {
        // A plain HTTP post to the backend's list service, bypassing Retrofit and the looper, so
        // the answer reflects the server whatever the screen shows; getOutputStream turns the
        // request into a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "api/Events/GetEventsByDocumentMovile").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"numberDocument\":\"" + document + "\",\"typeDocument\":\"1\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("result");
        }
    }

    private static PendingIntent reminder(int requestCode) {
        Context context = RuntimeEnvironment.getApplication();
        // Same receiver and request codes as the app's reminders, so these PendingIntents match
        // the ones the app cancels on delete.
        return PendingIntent.getBroadcast(context, requestCode, new Intent(context, AlarmNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlertDialog confirmShown() {
        // Takes the newest AlertDialog and fails unless it is showing the delete question.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertEquals("¿Deseas eliminar esta cita?", shadowOf(confirm).getMessage().toString());
        return confirm;
    }

    @Test
    public void homeRestoresSessionListsAppointmentsAndContinuesToCalendarForTypeWithAgenda() throws Exception {
        HomeActivity home = home(CARLOS, 1, "ARL");
        assertEquals(CARLOS, Globals.getInstance().getDocument());
        assertEquals(CARLOS + "@correo.example", Globals.getInstance().getEmailAffiliate());
        assertEquals("Alimentos La Sabana S.A.", Globals.getInstance().getNameBusiness());
        assertEquals("ARL", Globals.getInstance().getTipoLogueo());
        Spinner adviserTypes = home.findViewById(R.id.sp_tipo_asesor);
        assertEquals("Seleccione el Tipo de Asesoría | Asesoría en riesgos laborales | Orientación inmediata ARL", spinnerItems(adviserTypes));
        // With saved type 1 the selection is position 1, right after the placeholder.
        assertEquals(1, adviserTypes.getSelectedItemPosition());
        JsonArray events = serverEvents(CARLOS);
        assertEquals(events.size(), ((RecyclerView) home.findViewById(R.id.rv_appointment_assigned)).getAdapter().getItemCount());
        // Row 0 is compared with the server's first event: date as dd/MM/yyyy and a one-hour span
        // in US 12-hour time, so a 14:00 start reads 02:00 PM a 03:00 PM.
        LocalDateTime start = LocalDateTime.parse(events.get(0).getAsJsonObject().get("start").getAsString());
        DateTimeFormatter hour = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        assertEquals("Asesoría en riesgos laborales | Fecha: " + start.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                + " | Hora Inicio: " + start.format(hour) + " a " + start.plusHours(1).format(hour), visibleTexts(row(home, 0).findViewById(R.id.rowFG)));
        assertEquals(View.GONE, home.findViewById(R.id.layout_icon_hand).getVisibility());

        View continuar = home.findViewById(R.id.continuar);
        continuar.performClick();
        Intent calendar = nextStarted(home);
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // Defaulting to true means a missing extra fails this check as well.
        assertFalse(calendar.getBooleanExtra("isReAssignAppointment", true));

        // Position 2 switches Globals to adviser type 2 and disables Continuar; the change is
        // waited for, not read at once.
        adviserTypes.setSelection(2);
        waitFor(() -> !continuar.isEnabled());
        assertEquals(2, Globals.getInstance().getIdAdviserType());
    }

    @Test
    public void withoutAppointmentsShowsEmptyLayoutAndPlaceholderAsksForAdviserType() {
        // A company session with no saved type: only the company option follows the placeholder,
        // and the empty layout replaces the appointment list.
        HomeActivity home = home(ANA, 0, "SIN_VALIDACION");
        assertEquals("Seleccione el Tipo de Asesoría | Asesoría a empresas", spinnerItems(home.findViewById(R.id.sp_tipo_asesor)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_icon_hand).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_appointments).getVisibility());

        // With no type chosen, Continuar shows a prompt and starts nothing.
        home.findViewById(R.id.continuar).performClick();
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Seleccione un tipo de asesoria"));
        assertNull(nextStarted(home));
    }

    @Test
    public void deleteFromSheetCancelsOnServerRemovesRowAndItsAlarms() throws Exception {
        // The second server event's id; the codes below are taken from it the way the app does, so
        // for 1100001001 they are 100001 and 100001001.
        String id = serverEvents(CARLOS).get(1).getAsJsonObject().get("id").getAsString();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // An hour ahead, so both alarms are still pending when the app cancels them.
        long later = System.currentTimeMillis() + 3600000;
        alarms.set(AlarmManager.RTC_WAKEUP, later, reminder(Integer.parseInt(id.substring(1, 7))));
        alarms.set(AlarmManager.RTC_WAKEUP, later, reminder(Integer.parseInt(id.substring(1, 10))));
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
        HomeActivity home = home(CARLOS, 1, "ARL");
        RecyclerView list = home.findViewById(R.id.rv_appointment_assigned);
        int rows = list.getAdapter().getItemCount();

        // Row 1 is taken to be the same event as the server's entry 1, whose alarms were set
        // above.
        row(home, 1).findViewById(R.id.appointment_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_delete).performClick();
        confirmShown().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(home.getWindow().getDecorView()).contains("Cita cancelada con éxito"));

        // The row, the server's event and both alarms are all gone.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertEquals(rows - 1, serverEvents(CARLOS).size());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void swipeDeleteOfAppointmentInProgressShowsServerRefusal() throws Exception {
        HomeActivity home = home(CARLOS, 1, "ARL");
        RecyclerView list = home.findViewById(R.id.rv_appointment_assigned);
        int rows = list.getAdapter().getItemCount();
        View first = row(home, 0);
        // Touches at the row's vertical middle, 10 px in from the list's right edge.
        float y = first.getTop() + first.getHeight() / 2f, right = list.getWidth() - 10;
        // A 150 px drag to the left, then a tap back at the right edge; the confirm dialog checked
        // next is what this gesture must open.
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 150, y);
        touch(list, MotionEvent.ACTION_UP, right - 150, y);
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);

        confirmShown().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(home.getWindow().getDecorView()).contains("La cita está en curso, no se puede cancelar"));
        // The first event is in progress, so the server refuses and neither the list nor the
        // server loses a row.
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(rows, serverEvents(CARLOS).size());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; recycle returns the event to the pool once it has
        // been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void reassignFromSheetOpensCalendarInReassignMode() throws Exception {
        // Signed in with type 2, yet after reassigning Globals must hold type 1, the adviser type
        // the app takes from the event itself.
        String id = serverEvents(CARLOS).get(0).getAsJsonObject().get("id").getAsString();
        HomeActivity home = home(CARLOS, 2, "ARL");
        row(home, 0).findViewById(R.id.appointment_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_reasign).performClick();

        Intent calendar = nextStarted(home);
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertTrue(calendar.getBooleanExtra("isReAssignAppointment", false));
        assertEquals(id, calendar.getStringExtra("idDelete"));
        assertEquals(1, Globals.getInstance().getIdAdviserType());
    }

    @Test
    public void menuOpensCalendarAndLogoutClearsSessionToLogin() {
        HomeActivity home = home(CARLOS, 1, "ARL");
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(CalendarActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The navigation button is found as the toolbar child that is an ImageButton drawing the
        // navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(ActivityLogin.class.getName(), nextStarted(home).getComponent().getClassName());
        // Logout starts the login screen, finishes Home and empties the saved session.
        assertTrue(home.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("userProteccionLogin", 0).getAll().isEmpty());
    }

    @Test
    public void menuWithoutAdviserTypeAlerts() {
        HomeActivity home = home(ANA, 0, "ARL");
        assertEquals(0, Globals.getInstance().getIdAdviserType());
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Seleccione un tipo de asesoria"));
        assertNull(nextStarted(home));
    }

    @Test
    public void sheetRestoredAfterTheScreenIsRecreatedIsClosed() {
        HomeActivity home = home(CARLOS, 1, "ARL");
        row(home, 0).findViewById(R.id.appointment_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Adding the land qualifier lets configurationChange recreate Home with a new activity
        // instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // Passes once the new Home has no BottomSheetFragment attached and no showing dialog holds
        // the sheet's delete button.
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomSheetFragment)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.bottom_sheet_delete) != null));
    }

    @Test
    public void unreadableDeleteRefusalIsReportedAndHidesProgress() {
        List<String> told = new ArrayList<>();
        // An HTML error body instead of JSON, so the presenter reports its generic message; the
        // view logs calls without arguments by method name alone.
        ServiceRestApp network = network((method, args) -> Response.error(502, ResponseBody.create(MediaType.parse("text/html"), "<h1>Bad Gateway</h1>")));
        new HomePresenter(proxy(Home.View.class, (method, args) -> told.add(method + (args == null ? "" : ": " + args[0]))), network)
                .deleteAppointment("1100001001");
        // The answer is posted to the main looper and reaches the presenter only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("showProgress", "showDeleteEventError: Problemas al validar el servicio", "hideProgress"), told);
    }
}
