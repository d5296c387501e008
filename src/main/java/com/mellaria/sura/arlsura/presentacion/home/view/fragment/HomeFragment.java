/*
 * Home screen fragment that lists the affiliate's booked appointments, lets the user pick an
 * advisory type before booking a new one, and starts video calls. It is the view of a
 * HomePresenter: it sends requests to load events, delete, log in for a call, send a rating and
 * load client parameters, and the presenter answers through the show… callbacks. Row actions come
 * from a swipe on a card or from BottomSheetFragment, and both record the row in
 * positionSelectedOfRecycler. Delete, reassign and the video-call path then read eventsOfAffiliate
 * at that index. Session data such as the document, the adviser type and the open-from-URL flag is
 * read from and written to the Globals singleton.
 */
package com.mellaria.sura.arlsura.presentacion.home.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.application.MyAplication;
import com.mellaria.sura.arlsura.application.ServiceRestApp;
import com.mellaria.sura.arlsura.model.EventsAffiliate;
import com.mellaria.sura.arlsura.model.LoginParameters;
import com.mellaria.sura.arlsura.model.ParametersGetEvents;
import com.mellaria.sura.arlsura.model.ParametersLoginService;
import com.mellaria.sura.arlsura.model.ParametersQualification;
import com.mellaria.sura.arlsura.model.ParametersResponseLogin;
import com.mellaria.sura.arlsura.model.ResultEventsAffiliate;
import com.mellaria.sura.arlsura.model.User;
import com.mellaria.sura.arlsura.presentacion.calendar.view.CalendarActivity;
import com.mellaria.sura.arlsura.presentacion.home.adapter.AdapterAppointmentAsigned;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.BottomSheetListener;
import com.mellaria.sura.arlsura.presentacion.home.interfaces.Home;
import com.mellaria.sura.arlsura.presentacion.home.presenter.HomePresenter;
import com.mellaria.sura.arlsura.presentacion.home.view.DialogQualification;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.videocall.view.ActHomeVideoCall;
import com.mellaria.sura.arlsura.utils.AlarmNotificationReceiver;
import com.mellaria.sura.arlsura.utils.Globals;
import com.nikhilpanju.recyclerviewenhanced.OnActivityTouchListener;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements Home.View, BottomSheetListener, RecyclerTouchListener.RecyclerTouchListenerHelper, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_CODE = 123;


    private OnActivityTouchListener touchListener;
    private OnFragmentInteractionListener mListener;
    /**
     * Latest list from the events service. It is indexed by positionSelectedOfRecycler, so it must
     * be loaded before any row action runs.
     */
    private List<ResultEventsAffiliate> eventsOfAffiliate;
    private RecyclerView rvAppointmentAssigned;
    private AdapterAppointmentAsigned adapterAppointmentAsigned;
    private RecyclerTouchListener onTouchListener;
    private Button btnContinue;
    private RelativeLayout layoutHead;
    private LinearLayout layoutAppointments;
    private Spinner spTipoAsesor;
    /**
     * Host activity set in onAttach. It is used as the Context for the dialogs, intents, the swipe
     * helper and the permission calls.
     */
    private HomeActivity context;
    /**
     * Id of the advisory type chosen in the spinner. A value of 0 means the placeholder is
     * selected, and the continue button then shows an alert instead of opening the calendar.
     */
    private int idAdvisory = 0;
    /**
     * Index of the row that a swipe or the bottom sheet last acted on; it is shared by delete,
     * reassign and the video call.
     */
    private int positionSelectedOfRecycler;
    private DialogQualification dialogQualification;
    /**
     * History id of the last video call, parsed in onResume and sent with the rating.
     */
    private int idCall;
    private Home.Presenter presenter;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HomeFragment.
     */

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        //initialized views
        initViews(view);

        // Builds the swipe helper, which needs rvAppointmentAssigned from initViews and the host
        // activity from onAttach.
        swipeListener();

        ServiceRestApp serviceRestApp = MyAplication.getInstance().getServiceRestApp();
        // The context field passed here was set in onAttach, which runs before onCreateView.
        dialogQualification = new DialogQualification(context, this);
        // The presenter must exist before the next two calls, because a permitted call started
        // from a URL goes straight to presenter.loginClientSuraService.
        presenter = new HomePresenter(this, serviceRestApp);

        // When the app was opened from a link, the video call starts at once using the data in
        // Globals rather than a selected appointment.
        if (Globals.getInstance().isOpenOfUrl()) {
            requestForCallPermission();
        }
        // Its answer arrives in showResponseParameterClient, which fills the advisory-type
        // spinner.
        presenter.validateClientSura(serviceRestApp);

        return view;
    }


    private void initViews(View view) {
        layoutHead = view.findViewById(R.id.layout_icon_hand);
        layoutAppointments = view.findViewById(R.id.layout_appointments);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        rvAppointmentAssigned = view.findViewById(R.id.rv_appointment_assigned);
        rvAppointmentAssigned.setLayoutManager(linearLayout);
        spTipoAsesor = view.findViewById(R.id.sp_tipo_asesor);
        btnContinue = view.findViewById(R.id.continuar);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Fills the advisory-type spinner from the client parameters and keeps idAdvisory, Globals and
     * the continue button in step with the user's choice. Any exception while building the list
     * shows one generic alert instead, for example when the type list is null.
     */
    private void spinnerTypeAdvisory(ParametersLoginService body) {

        try {
            final List<LoginParameters> loginParametersList = validateTypeLogin(body.getTipoAsesorList());

            ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.textview_spinner, loginParametersList);
            spTipoAsesor.setAdapter(arrayAdapter);


            // The stored adviser type is used directly as the spinner index. A value that is not an
            // index of the list falls back to the placeholder.
            spTipoAsesor.setSelection(Globals.getInstance().getIdAdviserType() >= loginParametersList.size() ? 0 : Globals.getInstance().getIdAdviserType());
            spTipoAsesor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 is the placeholder with id "0". Choosing it resets idAdvisory and
                    // the stored adviser type to 0 but leaves the button's colour and enabled
                    // state unchanged.
                    idAdvisory = Integer.parseInt(loginParametersList.get(position).getId());
                    Globals.getInstance().setIdAdviserType(idAdvisory);
                    if (position != 0) {
                        // A type whose agenda flag is false greys the button out and disables it,
                        // so its clicks never reach onClick.
                        setColorBtnContinue(loginParametersList.get(position).getAgenda());
                        btnContinue.setEnabled(loginParametersList.get(position).getAgenda());
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts("Error al cargar los parametros", "Ups!",
                    R.drawable.ic_notifications_active, R.color.colorAlertas, false, 4000);
        }

    }

    /**
     * Builds the spinner list with a placeholder of id "0" always at index 0, followed only by the
     * types whose login kind equals the one in Globals, in their original order. An empty input
     * yields just the placeholder, so the list always has at least one entry.
     */
    private List<LoginParameters> validateTypeLogin(List<LoginParameters> list) {
        List<LoginParameters> filterList = new ArrayList<LoginParameters>();
        LoginParameters message = new LoginParameters("0", "Seleccione el Tipo de Asesoría", "");
        filterList.add(0, message);
        for (LoginParameters item : list) {
            if (item.getTipoLogueo().equals(Globals.getInstance().getTipoLogueo())) {
                filterList.add(item);
            }
        }
        return filterList;
    }

    /**
     * Changes only the button's background; the caller sets the enabled state separately.
     */
    private void setColorBtnContinue(boolean agenda) {
        if (agenda) {
            btnContinue.setBackground(getResources().getDrawable(R.drawable.round_btn_consultar_cita));
        } else {
            btnContinue.setBackground(getResources().getDrawable(R.drawable.btn_disable));
        }
    }

    /**
     * Swiping a card reveals its delete view, and tapping that view asks for confirmation and
     * records the row as selected. The helper is built once here and attached and detached in
     * onResume and onPause.
     */
    private void swipeListener() {
        //add delete option by swipe to recyclerview cards
        onTouchListener = new RecyclerTouchListener((HomeActivity) context, rvAppointmentAssigned)
                .setSwipeOptionViews(R.id.delete)
                .setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        dialogDeleteAppointment(position);
                        // The dialog is non-blocking, so this assignment happens before the user
                        // can confirm; showDeleteEventSuccess then works on this row.
                        positionSelectedOfRecycler = position;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the swipe helper is registered once for each
        // resume.
        rvAppointmentAssigned.addOnItemTouchListener(onTouchListener);//insert swipe listener
        // Reloads the appointments each time the fragment becomes visible.
        callEvents();


        String idEventCall = MyAplication.getInstance().getIdVideoCall();
        // A non-empty id stored in the application marks a call to rate. It is parsed into idCall
        // for sendQualificationData, and the rating dialog opens one second later; a non-numeric
        // id makes parseInt throw.
        if (!idEventCall.equals("")) {
            idCall = Integer.parseInt(idEventCall);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogQualification.showDialogQualifyCall();
                }
            }, 1000);


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        rvAppointmentAssigned.removeOnItemTouchListener(onTouchListener);//remove swipe listener
    }

    /**
     * Both casts require the host to be a HomeActivity that implements
     * OnFragmentInteractionListener; any other host throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (HomeActivity) context;
        if (context == null) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        } else {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void callEvents() {

        //documento del afiliado para el servicio de obtener eventos de un
        // afiliado
        ParametersGetEvents eventsParameters = new ParametersGetEvents();

        eventsParameters.setNumberDocument(Globals.getInstance().getDocument());
        eventsParameters.setTypeDocument(Globals.getInstance().getIdDocumentType());
        // Identifies the affiliate by the document number and type kept in Globals; the list comes
        // back through showEventsAffiliate or showErrorEventsAffiliate.
        presenter.getEventsOfAffiliate(eventsParameters);
    }

    @Override
    public void showEventsAffiliate(EventsAffiliate eventsAffiliate) {
        // Replaces the list and builds a new adapter on every load, so positionSelectedOfRecycler
        // refers to rows of the latest result.
        eventsOfAffiliate = eventsAffiliate.getResult();
        adapterAppointmentAsigned = new AdapterAppointmentAsigned(eventsOfAffiliate, this);
        rvAppointmentAssigned.setAdapter(adapterAppointmentAsigned);
    }

    @Override
    public void showErrorEventsAffiliate(String message) {
        ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts("", message, R.drawable.ic_notifications_active, R.color.colorAlertas, false, 4000);
    }

    /**
     * Sends the delete by appointment id. The outcome comes back in showDeleteEventSuccess or
     * showDeleteEventError.
     */
    @Override
    public void deleteAppointment(String id) {
        presenter.deleteAppointment(id);
    }

    @Override
    public void showDeleteEventSuccess(String message) {
        // Both cancellations read the appointment at positionSelectedOfRecycler to derive their
        // ids, so they run before the row is removed from the adapter.
        deleteAppointmentThirtyMinutesBefore();//ELIMINA LA NOTIFICACION DE LA CITA 30 MINUTOS PREVIOS A LA MISMA
        deleteAppointmentNotification();//ELIMINA LA NOTIFICACION DE LA CITA
        adapterAppointmentAsigned.removeItem(positionSelectedOfRecycler);

        ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts("", message, R.drawable.ic_notifications_active, R.color.colorAlertaSuccess, false, 4000);
    }

    private void deleteAppointmentNotification() {
        // Derives the notification id from the appointment id by dropping every non-digit and
        // parsing digits 2 through 7. For example, "ev-1234567890" gives the digits "1234567890"
        // and the id 234567. An id with fewer than seven digits makes substring throw.
        int idNotification = Integer.parseInt(eventsOfAffiliate.get(positionSelectedOfRecycler).getId().replaceAll("[^0-9]", "").substring(1, 7));


        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        // PendingIntents match on request code and intent, so this cancels any alarm set with the
        // same id for this receiver; the notification with that id is cleared as well.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((HomeActivity) Objects.requireNonNull(getActivity())).alarmManager.cancel(pendingIntent);
        ((HomeActivity) Objects.requireNonNull(getActivity())).notificationManager.cancel(idNotification);

    }

    private void deleteAppointmentThirtyMinutesBefore() {
        // Uses digits 2 through 10 instead, giving a separate id for the earlier reminder. For
        // example, "1234567890" gives 234567890. At least ten digits are needed.
        int idNotification = Integer.parseInt(eventsOfAffiliate.get(positionSelectedOfRecycler).getId().replaceAll("[^0-9]", "").substring(1, 10));


        Intent intent = new Intent(context, AlarmNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, idNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((HomeActivity) Objects.requireNonNull(getActivity())).alarmManager.cancel(pendingIntent);
        ((HomeActivity) Objects.requireNonNull(getActivity())).notificationManager.cancel(idNotification);

    }

    @Override
    public void showDeleteEventError(String message) {
        ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts("", message, R.drawable.ic_notifications_active, R.color.colorAlertas, false, 4000);
    }

    /**
     * Stores the tapped row first, then registers this fragment as the sheet's listener before
     * showing it, which BottomSheetFragment requires.
     */
    @Override
    public void openBottomSheet(int positionSelected, List<ResultEventsAffiliate> list) {

        positionSelectedOfRecycler = positionSelected;
        BottomSheetFragment modalBottomSheet = new BottomSheetFragment();
        modalBottomSheet.setContextBottom(this);
        modalBottomSheet.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), modalBottomSheet.getTag());

    }


    @Override
    public void showLayoutAppointments(int visibilityLayout, int visibilityhead) {

        layoutAppointments.setVisibility(visibilityLayout);
        layoutHead.setVisibility(visibilityhead);

    }

    @Override
    public void onResponseServiceLogin(ParametersResponseLogin parametersResponseLogin) {

        // Copies the six fields into a new object, so the extra passed on carries only these
        // values.
        ParametersResponseLogin parametersResponse = new ParametersResponseLogin();
        parametersResponse.setEstadoRespuesta(parametersResponseLogin.getEstadoRespuesta());
        parametersResponse.setIdAsesor(parametersResponseLogin.getIdAsesor());
        parametersResponse.setIdSesion(parametersResponseLogin.getIdSesion());
        parametersResponse.setMensaje(parametersResponseLogin.getMensaje());
        parametersResponse.setNombreCompletoAfiliado(parametersResponseLogin.getNombreCompletoAfiliado());
        parametersResponse.setToken(parametersResponseLogin.getToken());
        validateIsTablet(parametersResponse);

    }

    /**
     * Starts the video-call screen with the login response under "value" and is_from_login set to
     * false, then finishes the host activity.
     */
    private void validateIsTablet(ParametersResponseLogin parametersResponseLogin) {

        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, ActHomeVideoCall.class);
        bundle.putSerializable("value", parametersResponseLogin);
        bundle.putBoolean("is_from_login", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
        Objects.requireNonNull(getActivity()).finish();

    }

    @Override
    public void showResponseErrorServices(String message) {
        ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts(message, "Ups!",
                R.drawable.ic_notifications_active, R.color.colorAlertas, false, 4000);
        // Resets the stored adviser type to 0, so the next spinner build selects the placeholder.
        Globals.getInstance().setIdAdviserType(0);
    }

    //region Methods Qualification Call

    @Override
    public void sendQualificationData(String serviceComment, String applicationComment, String serviceReponse, String appResponse) {
        // idCall holds the id read in onResume, and the four rating values are passed on as
        // received.
        ParametersQualification parametersQualification = new ParametersQualification();
        parametersQualification.setIdCallHistory(idCall);
        parametersQualification.setServiceComment(serviceComment);
        parametersQualification.setApplicationComment(applicationComment);
        parametersQualification.setServiceReponse(serviceReponse);
        parametersQualification.setAppResponse(appResponse);

        presenter.sendQualificationData(parametersQualification);

    }

    @Override
    public void showResponseQualification() {
        ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts(getResources().getString(R.string.qualification_message), "",
                R.drawable.ic_notifications_active, R.color.colorAlertaSuccess, false, 4000);
    }

    @Override
    public void showResponseErrorQualification() {
        // When sending the rating fails, the dialog is only closed; no message is shown.
        dialogQualification.dismissDialog();
    }

    //endregion

    @Override
    public void showProgress() {
        ((HomeActivity) Objects.requireNonNull(getActivity())).showProgress();
    }

    @Override
    public void hideProgress() {
        ((HomeActivity) Objects.requireNonNull(getActivity())).hideProgress();
    }

    @Override
    public void showResponseParameterClient(ParametersLoginService body) {
        spinnerTypeAdvisory(body);
    }

    @Override
    public void setOnActivityTouchListener(OnActivityTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void deleteAppointment() {//se llama desde el bottom sheet; confirma antes de eliminar la cita
        dialogDeleteAppointment(positionSelectedOfRecycler);
    }

    /**
     * dialog para eliminar una cita
     */
    private void dialogDeleteAppointment(int position) {
        // The dialog cannot be cancelled, so the user must press Accept or Cancel. Accept sends
        // the delete for the appointment at the given position, read from eventsOfAffiliate at the
        // moment the button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //Setting message manually and performing action on button click
        builder.setCancelable(false);
        builder.setTitle("Eliminar cita");
        builder.setMessage("¿Deseas eliminar esta cita?");
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteAppointment(eventsOfAffiliate.get(position).getId());
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the calendar in reassign mode with the selected appointment's id, title and advisory
     * type, and also writes that advisory type to Globals.
     */
    @Override
    public void ReAssignAppointment() {
        Intent intent = new Intent(context, CalendarActivity.class);
        intent.putExtra("isReAssignAppointment", true);
        intent.putExtra("idDelete", eventsOfAffiliate.get(positionSelectedOfRecycler).getId());
        intent.putExtra("createBy", eventsOfAffiliate.get(positionSelectedOfRecycler).getTitle());
        intent.putExtra("idAdviser", eventsOfAffiliate.get(positionSelectedOfRecycler).getIdTipoAsesoria());
        Globals.getInstance().setIdAdviserType(eventsOfAffiliate.get(positionSelectedOfRecycler).getIdTipoAsesoria());
        startActivity(intent);
    }

    @Override
    public void starVideoCall() {
        //pide los permisos y conecta la video llamada
        requestForCallPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] values) {
        // The grant results are read in the order the permissions were requested: index 0 is
        // CAMERA and index 1 is RECORD_AUDIO; an interrupted prompt delivers none.
        if (values.length < 2) {
            return;
        }
        int camerapermission = values[0];
        int audiopermission = values[1];

        // When neither permission is denied, the flow re-enters requestForCallPermission, whose
        // check now passes and opens the call; any denial stops here.
        if (camerapermission != PackageManager.PERMISSION_DENIED && audiopermission != PackageManager.PERMISSION_DENIED) {
            requestForCallPermission();
        }

    }

    /**
     * Opens the video call only when both camera and microphone are granted; otherwise it asks for
     * both, and the answer comes back through onRequestPermissionsResult.
     */
    private void requestForCallPermission() {
        int camerapermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int audiopermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        if (camerapermission == PackageManager.PERMISSION_GRANTED
                && audiopermission == PackageManager.PERMISSION_GRANTED) {

            String user, numberIdentification, idAdvisory, typeIdentification;

            // A call started from a link uses the identity kept in Globals and clears the flag, so
            // later calls use the row at positionSelectedOfRecycler instead.
            if (Globals.getInstance().isOpenOfUrl()) {
                user = Globals.getInstance().getEmailAffiliate();
                numberIdentification = Globals.getInstance().getDocument();
                idAdvisory = String.valueOf(Globals.getInstance().getIdAdviserType());
                typeIdentification = Globals.getInstance().getIdDocumentType();
                Globals.getInstance().setOpenOfUrl(false);
            } else {
                user = eventsOfAffiliate.get(positionSelectedOfRecycler).getAffiliateEmail();
                numberIdentification = eventsOfAffiliate.get(positionSelectedOfRecycler).getAffiliateDocument();
                idAdvisory = String.valueOf(eventsOfAffiliate.get(positionSelectedOfRecycler).getIdTipoAsesoria());
                typeIdentification = String.valueOf(eventsOfAffiliate.get(positionSelectedOfRecycler).getAffiliateIdDocumentType());
            }

            openVideoCall(user, numberIdentification, idAdvisory, typeIdentification);
        } else {
            ActivityCompat.requestPermissions(context, new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
        }
    }


    /**
     * Open video call.
     *
     * @param user               the user
     * @param numberIdentication the number identication
     * @param typeAdvisory               the type advisory
     * @param typeIdentification         the type identification
     */
    private void openVideoCall(String user, String numberIdentication, String typeAdvisory, String typeIdentification) {

        // Packs the caller's identity and advisory type together with the company and affiliate
        // names from Globals into a User, with the device fixed as "Android".
        final User userSura = new User();
        userSura.setDispositivo("Android");
        userSura.setCorreoElectronico(user);
        userSura.setNumeroIdentificacion(numberIdentication);
        userSura.setTipoAsesor(typeAdvisory);
        userSura.setTipoIdentificacion(typeIdentification);
        userSura.setIdEmpresa(Globals.getInstance().getNit());
        userSura.setNombreEmpresa(Globals.getInstance().getNameBusiness());
        userSura.setNombreAfiliado(Globals.getInstance().getNameAffiliate());


        //Logica para enviar los datos al servicio para conectar con video llamada
        presenter.loginClientSuraService(userSura);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuar:
                // idAdvisory stays 0 until a real type is picked, so the calendar opens only after
                // a choice, with reassign mode off for a new booking.
                if (idAdvisory != 0) {
                    Intent intent = new Intent(context, CalendarActivity.class);
                    intent.putExtra("isReAssignAppointment", false);
                    startActivity(intent);
                }else{ 
                    ((HomeActivity) Objects.requireNonNull(getActivity())).showAlerts("Seleccione un tipo de asesoria", "Ups!",
                            R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
                }

                break;
        }

    }
}
