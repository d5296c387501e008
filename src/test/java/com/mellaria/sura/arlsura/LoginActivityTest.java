/*
 * Drives the login screen under Robolectric and checks field errors, visible messages, the next
 * started activity and what a login saved in the userProteccionLogin preferences. Every test but
 * the last calls open first, waits until the document-type spinner has entries, then types into
 * fields, changes spinner selections and clicks buttons. The helpers all read the shared login
 * field, so none of them works before open has run. The transfer tests go through the code dialog
 * and the camera and microphone permission result. The last test instead calls LoginPresenter and
 * HomePresenter directly, with a scripted network and a view proxy that records each call.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.presentacion.home.presenter.HomePresenter;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.interfaces.Login;
import com.mellaria.sura.arlsura.presentacion.login.presenter.LoginPresenter;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.mellaria.sura.arlsura.utils.DialogTranferCall;
import com.mellaria.sura.arlsura.utils.Globals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/** Login lists; ARL login; login without validation; transfer code (and the permissions it asks for). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * The activity under test. open sets it and every helper below reads it, so calling a helper
     * before open dereferences null.
     */
    private ActivityLogin login;

    /** Opens the login screen and waits for api/Listas/Get to fill the spinners. */
    private ActivityLogin open() {
        // setup() takes the activity through create, start and resume, but the spinners can still
        // be empty when it returns, hence the waits that follow.
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Only the document spinner's count is polled; the first test also expects the adviser
        // spinner to be full at this point.
        waitFor(() -> spinner(R.id.spTipoDocumento).getCount() > 0);
        waitFor(() -> true); // a layout pass: the spinners report their first selection
        return login;
    }

    @After
    public void resetGlobals() {
        // Globals is a process-wide singleton. The ARL login test leaves the chosen nit in it, and
        // clearing it here keeps that value out of later tests.
        Globals.getInstance().setNit(null);
    }

    private Spinner spinner(int id) {
        return login.findViewById(id);
    }

    private EditText field(int id) {
        return login.findViewById(id);
    }

    /**
     * Like open, this is followed by one pass of the looper so the spinner's selection listener
     * has run before the caller asserts on its effects, such as the document field's input type.
     */
    private void select(int spinnerId, int position) {
        spinner(spinnerId).setSelection(position);
        waitFor(() -> true);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    private void pressLogin() {
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Gathers the visible text of the whole window, for messages that are not a field's error,
     * such as the missing adviser type prompt.
     */
    private String screen() {
        return visibleTexts(login.getWindow().getDecorView());
    }

    private SharedPreferences session() {
        // Mode 0 is MODE_PRIVATE. This is the same file the splash tests seed with a document
        // number to route to home.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userProteccionLogin", 0);
    }

    @Test
    public void listsFillSpinnersAndCedulaMakesDocumentNumeric() {
        open();
        Spinner adviser = spinner(R.id.spTipoAsesor);
        // Four entries: a prompt at position 0, then three adviser types. The other tests select
        // positions 1, 2 and 3.
        assertEquals(4, adviser.getCount());
        assertEquals("Seleccione el Tipo de Asesoría", adviser.getItemAtPosition(0).toString());
        assertEquals("Asesoría en riesgos laborales", adviser.getItemAtPosition(1).toString());
        assertEquals("Asesoría a empresas", adviser.getItemAtPosition(3).toString());
        Spinner document = spinner(R.id.spTipoDocumento);
        // Three entries and no prompt, so position 0 is already a real document type, and open's
        // wait on a count above zero only needs the list filled.
        assertEquals(3, document.getCount());
        assertEquals("Pasaporte", document.getItemAtPosition(2).toString());

        // The first type, Cédula de ciudadanía, is homologated "C": digits only.
        waitFor(() -> field(R.id.editDocumento).getInputType() == InputType.TYPE_CLASS_NUMBER);
        type(R.id.editDocumento, "1020304050");
        // Position 2 is Pasaporte: the field goes back to free text and is emptied, so the digits
        // typed under the first type do not carry over.
        select(R.id.spTipoDocumento, 2);
        assertEquals(InputType.TYPE_CLASS_TEXT, field(R.id.editDocumento).getInputType());
        assertEquals("", field(R.id.editDocumento).getText().toString());
    }

    @Test
    public void arlLoginListsCompaniesThenSavesSessionAndOpensHome() {
        open();
        // Position 1 gives the ARL layout: the company row shows and the name field is hidden.
        select(R.id.spTipoAsesor, 1);
        assertEquals(View.VISIBLE, login.findViewById(R.id.linearEmpresas).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.textInputLayoutNombre).getVisibility());
        type(R.id.editDocumento, "1020304050");
        type(R.id.editCorreo, "ana.perez@correo");
        pressLogin();
        assertEquals("Ingresa un correo electrónico válido", field(R.id.editCorreo).getError().toString());

        type(R.id.editCorreo, "ana.perez@correo.example");
        pressLogin();
        // The first valid press does not log in. It fills the company spinner with two entries,
        // asks to pick one, and relabels the button Ingresar for the second step.
        waitFor(() -> spinner(R.id.spEmpresas).getCount() == 2);
        assertTrue(screen().contains("Selecciona una empresa"));
        assertEquals("Ingresar", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("Constructora Andina S.A.S.", spinner(R.id.spEmpresas).getItemAtPosition(0).toString());
        select(R.id.spEmpresas, 1);
        // Picking a company starts nothing on its own; only the next press logs in.
        assertNull(nextStarted(login));

        pressLogin();
        // The second press opens home and finishes the login screen.
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences session = session();
        // Saved values come from three places: document and email as typed; the adviser position 1
        // and typeDocument "1"; and nit, business and affiliate name from the company at position
        // 1.
        assertEquals("1020304050", session.getString("numberDocumentUser", null));
        assertEquals(1, session.getInt("typeAdvisoryUser", -1));
        assertEquals("1", session.getString("typeDocument", null));
        assertEquals("ana.perez@correo.example", session.getString("email", null));
        assertEquals("900654321", session.getString("nit", null));
        assertEquals("Transportes del Valle Ltda.", session.getString("nameBusiness", null));
        assertEquals("Ana María Pérez", session.getString("nameAfiliate", null));
        assertEquals("ARL", session.getString("tipoLogueo", null));
        // The chosen company's nit also goes into Globals, which resetGlobals clears after each
        // test.
        assertEquals("900654321", Globals.getInstance().getNit());
    }

    @Test
    public void arlLoginReportsMissingFieldsAndUnknownAffiliate() {
        open();
        // With the prompt still selected, the missing adviser type is reported before any field is
        // checked.
        pressLogin();
        assertTrue(screen().contains("Selecciona un tipo de asesoría"));

        // Position 2 runs the same checks as the ARL path: the document is required first, then
        // the email.
        select(R.id.spTipoAsesor, 2);
        type(R.id.editCorreo, "carlos.rojas@correo.example");
        pressLogin();
        assertEquals("Requerido", field(R.id.editDocumento).getError().toString());

        type(R.id.editDocumento, "1111111");
        type(R.id.editCorreo, "");
        pressLogin();
        assertEquals("Requerido", field(R.id.editCorreo).getError().toString());

        type(R.id.editCorreo, "carlos.rojas@correo.example");
        pressLogin();
        // Both fields now pass, but the answer says the user is not affiliated. The message is
        // shown, no companies are listed and nothing starts.
        waitFor(() -> screen().contains("El usuario ingresado no se encuentra afiliado"));
        assertEquals(0, spinner(R.id.spEmpresas).getCount());
        assertNull(nextStarted(login));
    }

    @Test
    public void loginWithoutValidationSavesTypedDataAndOpensHome() {
        open();
        // Position 3 hides the company spinner and shows a typed company field instead.
        select(R.id.spTipoAsesor, 3);
        assertEquals(View.GONE, login.findViewById(R.id.linearEmpresas).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.textInputLayoutEmpresa).getVisibility());
        type(R.id.editDocumento, "52123456");
        type(R.id.editCorreo, "lucia.mora@empresa.example");
        type(R.id.editEmpresa, "901234567");
        pressLogin();
        // Every other field is filled, so the empty name alone blocks the login.
        assertEquals("Requerido", field(R.id.editNombre).getError().toString());
        assertNull(nextStarted(login));

        type(R.id.editNombre, "Lucía Mora");
        pressLogin();
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        SharedPreferences session = session();
        // Here everything saved is what was typed, including the nit taken from editEmpresa, and
        // tipoLogueo is SIN_VALIDACION instead of ARL.
        assertEquals("52123456", session.getString("numberDocumentUser", null));
        assertEquals(3, session.getInt("typeAdvisoryUser", -1));
        assertEquals("lucia.mora@empresa.example", session.getString("email", null));
        assertEquals("901234567", session.getString("nit", null));
        assertEquals("Lucía Mora", session.getString("nameAfiliate", null));
        assertEquals("SIN_VALIDACION", session.getString("tipoLogueo", null));
    }

    /** Opens the transfer dialog, types the code and accepts it. */
    private void transfer(String code) {
        // Each call checks the dialog title and that accepting closes the dialog whatever the
        // code. The result then appears on the login screen.
        login.findViewById(R.id.btnTransferir).performClick();
        DialogTranferCall dialog = (DialogTranferCall) ShadowDialog.getLatestDialog();
        assertEquals("Ingresa el código de la llamada transferida", dialog.getTitleTextView().getText().toString());
        ((TextView) dialog.findViewById(R.id.editCode)).setText(code);
        dialog.findViewById(R.id.btnAceptar).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void validTransferCodeStartsVideoCallFromLogin() {
        // Both permissions are granted up front, so the valid code goes straight to the call with
        // no request; deniedCameraOrMicrophone covers the other case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        // A code of two spaces is rejected with a message and starts nothing.
        transfer("  ");
        assertTrue(screen().contains("Ingresar un código de llamada"));
        assertNull(nextStarted(login));

        transfer("482913");
        // The call starts only after the answer arrives, so the test waits for the login screen to
        // finish instead of asserting at once.
        waitFor(() -> login.isFinishing());
        Intent call = nextStarted(login);
        assertEquals(ActHomeVideoCall.class.getName(), call.getComponent().getClassName());
        // The call is flagged as started from login and as a transferred call, and the value extra
        // carries the transferred session's id and token.
        assertTrue(call.getBooleanExtra("is_from_login", false));
        assertTrue(call.getBooleanExtra("indicator_call", false));
        ParametersResponseLogin session = (ParametersResponseLogin) call.getSerializableExtra("value");
        assertEquals("session-arl-201", session.getIdSesion());
        assertEquals("token-arl-201", session.getToken());
    }

    @Test
    public void unknownAndExpiredTransferCodesAreReported() {
        open();
        // Each error answer shows its own message on the login screen, and neither code starts the
        // call.
        transfer("000000");
        waitFor(() -> screen().contains("El código no existe"));
        transfer("175360");
        waitFor(() -> screen().contains("El código caduco con respecto a los 30 minutos"));
        assertNull(nextStarted(login));
    }

    @Test
    public void deniedCameraOrMicrophoneIsReportedInsteadOfAskedAgain() {
        open();
        // No permissions are granted here, so a valid code leads to a permission request instead
        // of the call.
        transfer("482913");
        waitFor(() -> shadowOf(login).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // The result is fed by hand with the first requested permission denied and the second
        // granted. A single denial is enough for the message, and login stays open.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(screen().contains("Debes permitir la cámara y el micrófono para la videollamada"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyTransferAnswerHidesTheDialogAndRequestsNameTheRunningSdk() {
        List<String> told = new ArrayList<>(), devices = new ArrayList<>();
        // Every request gets a successful response with a null body. Any String argument that
        // begins with the manufacturer and a space is recorded as a device description.
        ServiceRestApp network = network((method, args) -> {
            for (Object arg : args) {
                if (arg instanceof String && ((String) arg).startsWith(Build.MANUFACTURER + " ")) {
                    devices.add((String) arg);
                }
            }
            return Response.success(null);
        });
        // The proxy records each view method name, plus its first argument when there is one, so
        // told holds the exact order of view calls.
        new LoginPresenter(proxy(Login.View.class, (method, args) -> told.add(method + (args == null ? "" : ": " + args[0]))))
                .transferVideoCall(network, "482913");
        // Idling the main looper lets the queued response handling run before told is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A null body is reported as not affiliated, and hideDialog comes after the error, so the
        // dialog opened by showDialog is closed.
        assertEquals(Arrays.asList("showDialog", "responseErrorServices: El usuario ingresado no se encuentra afiliado", "hideDialog"), told);

        new HomePresenter(proxy(Home.View.class, (method, args) -> null), network).loginClientSuraService(new User());
        // Each of the two requests, the transfer and loginClientSuraService, sends manufacturer,
        // model and release followed by the literal VANILLA_ICE_CREAM, the name this test expects
        // for the running SDK.
        String device = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " VANILLA_ICE_CREAM";
        assertEquals(Arrays.asList(device, device), devices);
    }
}
