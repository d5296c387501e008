/*
 * Login screen that fetches adviser types and document types through the presenter when created,
 * fills two spinners with them, and lets the chosen adviser type's login mode decide which inputs
 * show and which validation the login button runs. In "ARL" mode a first valid press asks the
 * presenter for the affiliate's companies; the company spinner then sets nameBusiness, and a later
 * press goes home. In other modes the typed name and company fields are checked and the user goes
 * home directly. Before leaving for home, the form data is written to shared preferences. A
 * transfer button sends a call code to the presenter; a transfer response asks for camera and
 * microphone permission before opening the video call.
 */
package com.mellaria.sura.arlsura.presentacion.login.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.base.BaseActivity;
import com.mellaria.sura.arlsura.model.Companies;
import com.mellaria.sura.arlsura.model.LoginParameters;
import com.mellaria.sura.arlsura.model.ParameterServiceCompanies;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResponseGetAllCompanies;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.interfaces.Login;
import com.mellaria.sura.arlsura.presentacion.login.presenter.LoginPresenter;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.mellaria.sura.arlsura.utils.DialogTranferCall;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.Utils;

import java.util.List;

public class ActivityLogin extends BaseActivity implements Login.View, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code that onRequestPermissionsResult matches, so only the combined camera and
     * microphone request is handled there.
     */
    private static final int REQUEST_CAMERA = 1;
    private Utils utils;
    /**
     * Static, but assigned in every onCreate; setCurrentUser relies on onCreate having run first.
     */
    private static SharedPreferences sharedPreferences;
    private Login.Presenter presenter;
    private EditText editTextDocument;
    private EditText editTextEmail;
    private Spinner spAdviserType;
    private Spinner spDocumentType;
    private Spinner spEmpresas;
    private Button btnLogin;
    /**
     * Adapter position in the adviser spinner; 0 is the inserted placeholder, which both
     * validation methods reject.
     */
    private int adviserSelected;
    private String idDocumentType;
    private String idAdviserType;
    private String codeOfice;
    private String codePoliza;
    private String codeRegional;
    /**
     * Company id from the company spinner; stays empty until the companies response has filled
     * that spinner.
     */
    private String idBusiness = "";
    private TextInputLayout layoutCompany;
    private TextInputLayout layoutNameAfiliate;
    private TextInputLayout layoutNumberDocument;
    private EditText etNameAfiliate;
    private EditText etNitCompany;
    /**
     * Empty means no company has been chosen yet: validateFieldsWithARL then runs the company
     * lookup instead of goHome.
     */
    private String nameBusiness = "";
    /**
     * Affiliate name taken from the companies response; goHome reads it only in "ARL" mode.
     */
    private String nameAfiliate;
    /**
     * Copy of the transfer response that goVideoCall hands to the video call screen.
     */
    private ParametersResponseLogin paramenters;
    private LinearLayout linearEmpresas;
    /**
     * Login mode of the selected adviser type; stays empty until a non-placeholder adviser is
     * picked, so onClick falls through to validateFields.
     */
    private String tipoLogueo= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_act_inicio);
        utils = new Utils();
        presenter = new LoginPresenter(this);
        // Loaded before the service call so setCurrentUser always has preferences to write to.
        sharedPreferences = getSharedPreferences(NAME_PREFERENCE, Context.MODE_PRIVATE);
        initViews();
        // The spinners stay empty until the presenter answers through responseParameterClient.
        callInfoParameters();
    }

    private void initViews() {
        spAdviserType = findViewById(R.id.spTipoAsesor);
        spDocumentType = findViewById(R.id.spTipoDocumento);
        spEmpresas = findViewById(R.id.spEmpresas);
        editTextDocument = findViewById(R.id.editDocumento);
        editTextEmail = findViewById(R.id.editCorreo);
        layoutCompany = findViewById(R.id.textInputLayoutEmpresa);
        layoutNameAfiliate = findViewById(R.id.textInputLayoutNombre);
        layoutNumberDocument = findViewById(R.id.textInputNumeroDocumento);
        linearEmpresas = findViewById(R.id.linearEmpresas);
        etNameAfiliate = findViewById(R.id.editNombre);
        etNitCompany = findViewById(R.id.editEmpresa);

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);

        findViewById(R.id.btnTransferir).setOnClickListener(this);
    }

    private void callInfoParameters() {
        // serviceRestApp comes from BaseActivity. Results return through this view's callbacks,
        // such as responseParameterClient or responseErrorServices.
        presenter.validateClientSura(serviceRestApp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Before any adviser is chosen tipoLogueo is empty, so validateFields runs and
                // stops at its adviserSelected check.
                if (tipoLogueo.equals("ARL")) {
                    validateFieldsWithARL();
                } else {
                    validateFields();
                }
                break;
            case R.id.btnTransferir:
                DialogTranferCall dialogTranferCall = new DialogTranferCall(this, getResources().getString(R.string.title_tranfer));
                dialogTranferCall.setCancelable(false);
                dialogTranferCall.show();
                dialogTranferCall.getButtonAccept().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The check trims the code but the untrimmed text is sent. In both
                        // branches the dialog is cancelled afterwards.
                        if (dialogTranferCall.getEditCode().getText().toString().trim().isEmpty()) {
                            showAlerts("Ingresar un código de llamada", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 2000);
                        } else {
                            presenter.transferVideoCall(serviceRestApp, dialogTranferCall.getEditCode().getText().toString());
                        }
                        dialogTranferCall.cancel();
                    }
                });
                dialogTranferCall.getBtnCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTranferCall.cancel();
                    }
                });
                break;
        }
    }

    private void requestForCallPermission() {
        // Both permissions must be granted to skip the prompt; if either is missing, both are
        // requested together and the answer arrives in onRequestPermissionsResult.
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if ((cameraPermission == PackageManager.PERMISSION_GRANTED) && (recordPermission == PackageManager.PERMISSION_GRANTED)) {
            goVideoCall();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO},
                    REQUEST_CAMERA);
        }
    }

    /**
     * Checks run in order and stop at the first failure: adviser chosen, document filled, email
     * filled, then email format. Example: a first valid press with nameBusiness "" sends the
     * lookup. The company response then selects position 0, which sets nameBusiness. The next
     * press goes home.
     */
    private void validateFieldsWithARL() {
        if (adviserSelected == 0) {
            showAlerts("Selecciona un tipo de asesoría", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 2000);
        } else if (editTextDocument.getText().toString().length() == 0) {
            editTextDocument.setError("Requerido");
            editTextDocument.requestFocus();
        } else if (editTextEmail.getText().toString().length() == 0) {
            editTextEmail.setError("Requerido");
            editTextEmail.requestFocus();
        } else if (!Utils.isEmailValid(editTextEmail.getText().toString())) {
            editTextEmail.setError(getString(R.string.error_field_required_email_true));
            editTextEmail.requestFocus();
        } else {
            // No company chosen yet: fetch the affiliate's companies first
            if (isAFieldNull(nameBusiness)) {
                ParameterServiceCompanies parameterServiceCompanies = new ParameterServiceCompanies();
                parameterServiceCompanies.setTipoIdentificacion(idDocumentType);
                parameterServiceCompanies.setNumeroIdentificacion (editTextDocument.getText().toString());
                parameterServiceCompanies.setEmailServices(editTextEmail.getText().toString().trim());

                presenter.recoverCompanies(serviceRestApp, parameterServiceCompanies);
            } else {
                goHome();
            }
        }
    }
    /**
     * Used for modes other than "ARL". It checks adviser, document, name, email and NIT in that
     * order, stopping at the first failure, and does not check the email format.
     */
    private void validateFields() {
        if (adviserSelected == 0) {
            showAlerts("Selecciona un tipo de asesoría", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 2000);
        } else if (editTextDocument.getText().toString().length() == 0) {
            editTextDocument.setError("Requerido");
            editTextDocument.requestFocus();
        } else if (etNameAfiliate.getText().toString().length() == 0) {
            etNameAfiliate.setError("Requerido");
            etNameAfiliate.requestFocus();
        } else if (editTextEmail.getText().toString().length() == 0) {
            editTextEmail.setError("Requerido");
            editTextEmail.requestFocus();
        } else if (etNitCompany.getText().toString().length() == 0) {
            etNitCompany.setError("Requerido");
            etNitCompany.requestFocus();
        } else {
            goHome();
        }
    }

    private void registerBroadcastNetwork() {
        // On each connectivity broadcast, the login parameters are fetched again, but only when
        // Utils reports a connection.
        this.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (utils.checkInternetConection(ActivityLogin.this)) {
                    callInfoParameters();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * typeTransfer true copies six fields of the response into a fresh object and starts the
     * permission flow; false goes home with whatever the form currently holds.
     */
    private void fillParametersResponseLogin(ParametersResponseLogin parametersResponseLogin, Boolean typeTransfer) {
        if (typeTransfer) {
            ParametersResponseLogin parametersLogin = new ParametersResponseLogin();
            parametersLogin.setEstadoRespuesta(parametersResponseLogin.getEstadoRespuesta());
            parametersLogin.setIdAsesor(parametersResponseLogin.getIdAsesor());
            parametersLogin.setIdSesion(parametersResponseLogin.getIdSesion());
            parametersLogin.setMensaje(parametersResponseLogin.getMensaje());
            parametersLogin.setNombreCompletoAfiliado(parametersResponseLogin.getNombreCompletoAfiliado());
            parametersLogin.setToken(parametersResponseLogin.getToken());
            paramenters = parametersLogin;
            requestForCallPermission();
        } else {
            goHome();
        }
    }

    private void goVideoCall() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, ActHomeVideoCall.class);
        // The video call screen receives the transfer data under "value", plus flags marking it as
        // a call started from login.
        bundle.putSerializable("value", paramenters);
        bundle.putBoolean("indicator_call", true);
        bundle.putBoolean("is_from_login", true);
        intent.putExtras(bundle);
        startActivity(intent);
        // finish removes the login screen, so back from the video call does not return here.
        finish();
    }

    private void goHome() {
        Intent intent = new Intent(ActivityLogin.this, HomeActivity.class);
        User user = new User();
        // In "ARL" mode the company id and name come from the company spinner and the affiliate
        // name from the service. In other modes they come from the typed fields, with the typed
        // name used for both company name and affiliate name.
        if (tipoLogueo.equals("ARL")) {
            user.setNumeroIdentificacion(editTextDocument.getText().toString());
            // Stores the adviser spinner position as text; setCurrentUser parses it back with
            // Integer.parseInt, so position 2 becomes "2" and then 2.
            user.setTipoAsesor(String.valueOf(spAdviserType.getSelectedItemPosition()));
            user.setTipoIdentificacion(idDocumentType);
            user.setCorreoElectronico(editTextEmail.getText().toString());
            user.setIdEmpresa(idBusiness);
            user.setNombreEmpresa(nameBusiness);
            user.setNombreAfiliado(nameAfiliate);
        } else {
            user.setNumeroIdentificacion(editTextDocument.getText().toString());
            user.setTipoAsesor(String.valueOf(spAdviserType.getSelectedItemPosition()));
            user.setTipoIdentificacion(idDocumentType);
            user.setCorreoElectronico(editTextEmail.getText().toString());
            user.setIdEmpresa(etNitCompany.getText().toString());
            user.setNombreEmpresa(etNameAfiliate.getText().toString());
            user.setNombreAfiliado(etNameAfiliate.getText().toString());
        }
        // Preferences are written before the home screen starts.
        setCurrentUser(user);
        startActivity(intent);
        // Clearing nameBusiness makes a later press run the company lookup again instead of
        // jumping straight to goHome with the previous company.
        nameBusiness = "";
        finish();
    }

    private void setCurrentUser(User user) {
        // apply saves asynchronously; the keys here are also where the login mode is kept
        // alongside the user data.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("numberDocumentUser", user.getNumeroIdentificacion());
        editor.putInt("typeAdvisoryUser", Integer.parseInt(user.getTipoAsesor()));
        editor.putString("typeDocument", user.getTipoIdentificacion());
        editor.putString("email", user.getCorreoElectronico());
        editor.putString("nit", user.getIdEmpresa());
        editor.putString("nameBusiness", user.getNombreEmpresa());
        editor.putString("nameAfiliate", user.getNombreAfiliado());
        editor.putString("tipoLogueo", tipoLogueo);
        editor.apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Both permissions granted open the video call; a denial or an interrupted prompt is
            // reported instead of asking again.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                goVideoCall();
            } else {
                showAlerts("Debes permitir la cámara y el micrófono para la videollamada", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 2000);
            }
        }
    }

    @Override
    public void showDialog() {
        // dialog is inherited from BaseActivity; the presenter shows and hides it around its
        // service calls.
        dialog.show();
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void responseParameterClient(ParametersLoginService parametersLoginService) {
        // Both spinners are built from the same response; each attaches its own selection
        // listener.
        setSpinnerAdvisory(parametersLoginService);
        setSpinnerTypeDocument(parametersLoginService);
    }

    private void setSpinnerTypeDocument(final ParametersLoginService parametersLoginService) {
        // The document spinner has no placeholder, so it selects position 0 as soon as the adapter
        // is set, and idDocumentType is filled without user action.
        ArrayAdapter<LoginParameters> adapter = new ArrayAdapter<>(this, R.layout.textview_spinner, parametersLoginService.getParametrosLoginList());
        spDocumentType.setAdapter(adapter);
        spDocumentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idDocumentType = parametersLoginService.getParametrosLoginList().get(position).getId();
                // Types whose homologacion is "C" get a numeric keyboard; all others accept text.
                if (parametersLoginService.getParametrosLoginList().get(position).getHomologacion().equals("C")) {
                    editTextDocument.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editTextDocument.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                // Clearing the document on every selection keeps a number typed for one type from
                // staying under another type.
                editTextDocument.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setSpinnerAdvisory(final ParametersLoginService parametersLoginService) {
        // The placeholder has id "0" and is inserted at index 0 of the list from the response. The
        // listener indexes getTipoAsesorList() with the adapter position, so positions line up
        // with that same list.
        LoginParameters defaultSpinner = new LoginParameters("0", "Seleccione el Tipo de Asesoría");
        List<LoginParameters> list = parametersLoginService.getTipoAsesorList();
        list.add(0, defaultSpinner);
        ArrayAdapter<LoginParameters> adapter = new ArrayAdapter<>(this, R.layout.textview_spinner, list);
        spAdviserType.setAdapter(adapter);
        spAdviserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                idAdviserType = parametersLoginService.getTipoAsesorList().get(position).getId();
                adviserSelected = position;
                // Selecting the placeholder again leaves tipoLogueo and the visible inputs as they
                // were for the previous adviser.
                if (position != 0) {
                    ActivityLogin.this.tipoLogueo = parametersLoginService.getTipoAsesorList().get(position).getTipoLogueo();
                    enableInputs(ActivityLogin.this.tipoLogueo);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * "ARL" shows the company spinner and hides the typed name and company fields;
     * "SIN_VALIDACION" does the reverse. Any other value leaves visibility unchanged.
     */
    private void enableInputs(String type) {
        switch (type) {
            case "ARL":
                linearEmpresas.setVisibility(View.VISIBLE);
                layoutNameAfiliate.setVisibility(View.GONE);
                layoutCompany.setVisibility(View.GONE);
                break;
            case "SIN_VALIDACION":
                linearEmpresas.setVisibility(View.GONE);
                layoutNameAfiliate.setVisibility(View.VISIBLE);
                layoutCompany.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void responseErrorServices(String mensaje) {
        // Every service error is shown as a short alert that cannot be cancelled.
        showAlerts(mensaje, "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 2000);
    }

    @Override
    public void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin, Boolean typeTransfer) {
        fillParametersResponseLogin(parametersResponseLogin, typeTransfer);
    }

    @Override
    public void responseServiceCompanies(final ResponseGetAllCompanies responseGetAllCompanies) {
        // The button label changes to show that the next press will log in, not look up companies.
        btnLogin.setText("Ingresar");
        // Kept so goHome can store the affiliate name from the service in "ARL" mode.
        nameAfiliate = responseGetAllCompanies.getName();

        showAlerts("Selecciona una empresa", "", R.drawable.ic_notifications_active, R.color.colorAlertaSuccess, false, 1500);
        // The company spinner has no placeholder entry, unlike the adviser spinner.
        ArrayAdapter<Companies> adapter = new ArrayAdapter<>(this, R.layout.textview_spinner, responseGetAllCompanies.getCompaniesList());
        spEmpresas.setAdapter(adapter);
        spEmpresas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                codeOfice = responseGetAllCompanies.getCompaniesList().get(position).getOfficeCode();
                codePoliza = responseGetAllCompanies.getCompaniesList().get(position).getPolicy();
                codeRegional = responseGetAllCompanies.getCompaniesList().get(position).getRegionalCode();
                idBusiness = responseGetAllCompanies.getCompaniesList().get(position).getId();
                // Stored in fields so the chosen company stays until goHome reads it; the spinner
                // selects position 0 when its adapter is set, so a company is chosen even if the
                // user never touches it.
                nameBusiness = responseGetAllCompanies.getCompaniesList().get(position).getName();

                // The selected company id is also stored in the Globals singleton.
                Globals.getInstance().setNit(idBusiness);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResponseErrorQualification() {

    }

    @Override
    public void onResponseQualification() {

    }
}
