/*
 * Shows the splash layout with the current year and copies any deep-link query parameters into the
 * Globals singleton. After a fixed delay it opens either the home or the login screen. The link is
 * parsed before the timer starts, so Globals is filled before the next screen opens.
 * sharedPreferences must be assigned in onCreate before the delayed startHome reads it. The choice
 * of screen depends only on whether a stored numberDocumentUser exists.
 */
package com.mellaria.sura.arlsura.presentacion.splash.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.base.BaseActivity;
import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.Utils;

public class SplashActivity extends BaseActivity {

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_app);
        ((TextView) findViewById(R.id.etYear)).setText(String.format("Copyright © %1s", Utils.currentYear()));
        // Assigns the inherited field that startHome reads when the timer fires.
        sharedPreferences = getSharedPreferences(NAME_PREFERENCE, MODE_PRIVATE);
        getDataIntentUrl();
        initAndFinish();
    }

    private void getDataIntentUrl() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A launch without a data URI is not from a link, so openOfUrl is cleared.
        if (data != null) {
            int idAdviserType;
            try {
                // A missing or non-numeric TypeAdvise makes parseInt throw, for example
                // TypeAdvise=abc. In that case openOfUrl becomes false and no other parameter is
                // stored.
                idAdviserType = Integer.parseInt(data.getQueryParameter("TypeAdvise"));
            } catch (NumberFormatException e) {
                Globals.getInstance().setOpenOfUrl(false);
                return;
            }
            Globals.getInstance().setIdAdviserType(idAdviserType);
            // These three values are stored as given and are null when a parameter is absent.
            Globals.getInstance().setIdDocumentType(data.getQueryParameter("TypeDoc"));
            Globals.getInstance().setDocument(data.getQueryParameter("Doc"));
            Globals.getInstance().setEmailAffiliate(data.getQueryParameter("Email"));
            Globals.getInstance().setOpenOfUrl(true);
        } else {
            Globals.getInstance().setOpenOfUrl(false);
        }
    }

    /**
     * After 5210 ms the next screen opens; the Handler is bound to the main looper, so startHome
     * runs on the UI thread. A splash destroyed before then opens nothing.
     */
    private void initAndFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startHome();
            }
        }, 5210L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startHome() {
        // Any stored document number, even an empty one, leads to home; only a missing key leads
        // to login.
        String numberDocumentUser = sharedPreferences.getString("numberDocumentUser", null);
        if (numberDocumentUser != null) {
            startActivity(new Intent(this, HomeActivity.class));
            // Finishing removes the splash, so back does not return to it.
            finish();
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
            finish();
        }
    }
}
