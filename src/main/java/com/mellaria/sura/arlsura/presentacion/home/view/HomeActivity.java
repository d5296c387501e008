/*
 * Hosts the home screen. It sets up a toolbar whose navigation icon logs the user out and copies
 * session values from shared preferences into the Globals singleton unless isOpenOfUrl is set. It
 * then loads HomeFragment into content_home. The settings menu item opens CalendarActivity only
 * when an adviser type is set, and the back key is ignored. sharedPreferences and dialog are
 * inherited from BaseActivity, and the progress methods drive that dialog.
 */
package com.mellaria.sura.arlsura.presentacion.home.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.base.BaseActivity;
import com.mellaria.sura.arlsura.presentacion.calendar.view.CalendarActivity;
import com.mellaria.sura.arlsura.presentacion.home.view.fragment.AcercaFragment;
import com.mellaria.sura.arlsura.presentacion.home.view.fragment.HomeFragment;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.utils.Globals;

import java.util.Objects;

public class HomeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, AcercaFragment.OnFragmentInteractionListener, HomeFragment.OnFragmentInteractionListener, View.OnClickListener {
    private static final String TAG = "HomeActivity";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The null check covers only the title; the navigation icon below dereferences toolbar.
        if (toolbar != null) {
            Objects.requireNonNull(getSupportActionBar()).setTitle("Asignac\u00edon de citas");
        }

        // Tapping this icon wipes the saved session and returns to ActivityLogin through
        // clearSessionPreference.
        toolbar.setNavigationIcon(R.drawable.icon_logout_3);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSessionPreference();

            }
        });

        // When isOpenOfUrl is true, preferences are not read and Globals keep whatever values were
        // set elsewhere.
        if (!Globals.getInstance().isOpenOfUrl()) {
            try {
                // An adviser type of 0 is the default; onOptionsItemSelected treats 0 as no type
                // selected.
                Globals.getInstance().setIdAdviserType(sharedPreferences.getInt("typeAdvisoryUser", 0));
                Globals.getInstance().setIdDocumentType(sharedPreferences.getString("typeDocument", ""));
                Globals.getInstance().setDocument(sharedPreferences.getString("numberDocumentUser", ""));
                Globals.getInstance().setEmailAffiliate(sharedPreferences.getString("email", ""));
                Globals.getInstance().setNit(sharedPreferences.getString("nit", ""));
                Globals.getInstance().setNameAffiliate(sharedPreferences.getString("nameAfiliate", ""));
                Globals.getInstance().setNameBusiness(sharedPreferences.getString("nameBusiness", ""));
                Globals.getInstance().setTipoLogueo(sharedPreferences.getString("tipoLogueo", "ARL"));
            } catch (Exception e) {
                Log.d(TAG, "onCreate: "+e.getMessage());
            }

        }

        HomeFragment homeFragment = new HomeFragment();
        // replace also runs on re-creation, swapping any restored fragment for a new HomeFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_home, homeFragment).commit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // A non-zero adviser type is required; 0, the preference default, shows the alert
            // instead.
            if (Globals.getInstance().getIdAdviserType() != 0) {
                Intent intent = new Intent(HomeActivity.this, CalendarActivity.class);
                // The extra is set to false before CalendarActivity starts.
                intent.putExtra("isReAssignAppointment", false);
                startActivity(intent);
            } else {
                showAlerts("Seleccione un tipo de asesoria", "Ups!", R.drawable.ic_notifications_active, R.color.colorAlertas, false, 3000);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The empty body swallows the back key; the logout icon is the way out of this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void clearSessionPreference() {
        // clear removes every key in this preferences file, including those read in onCreate.
        // apply writes the change asynchronously.
        sharedPreferences.edit().clear().apply();
        startActivity(new Intent(HomeActivity.this, ActivityLogin.class));
        // finish removes this activity, so back from the login screen does not return here.
        finish();
    }

    public void showProgress() {
        dialog.show();
    }

    public void hideProgress() {
        // hide keeps the dialog instance so showProgress can show it again.
        dialog.hide();
    }

    @Override
    public void onClick(View view) {
        // Views registered with this listener only print an empty line to standard output.
        System.out.println();
    }
}
