/*
 * Starts SplashActivity with launcher and link intents and checks where it routes and what it
 * stores. After the main looper has idled 5300 ms, a saved document number in userProteccionLogin
 * decides between the login and home screens. A view link's query parameters are copied into
 * Globals, and a non-numeric adviser type leaves the link flag off.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;


import com.mellaria.sura.arlsura.presentacion.home.view.HomeActivity;
import com.mellaria.sura.arlsura.presentacion.login.view.ActivityLogin;
import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;
import com.mellaria.sura.arlsura.utils.Globals;
import com.mellaria.sura.arlsura.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launch and route; the link's data reaches Globals. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    private SplashActivity launch(Intent intent) {
        // setup() runs create through resume, so whatever the activity does with the intent there
        // can be asserted right after.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsYearThenLoginWithoutSavedDocument() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = launch(launcher);
        // Uses the same Utils.currentYear as the screen, so the check does not depend on the date
        // the test runs.
        assertEquals("Copyright © " + Utils.currentYear(), ((TextView) splash.findViewById(R.id.etYear)).getText().toString());
        // Nothing starts at once. Once the looper has idled 5300 ms the login screen has started,
        // because no document number is saved.
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        assertEquals(ActivityLogin.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedDocumentRoutesToHome() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the number is stored before the splash reads it.
        context.getSharedPreferences("userProteccionLogin", 0).edit().putString("numberDocumentUser", "1020304050").commit();
        SplashActivity splash = launch(new Intent(context, SplashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void linkFillsGlobalsAndNonNumericAdviserTypeIsIgnored() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://advisor-online.example/affiliate/loginaffiliate?Doc=1020304050&TypeDoc=1&TypeAdvise=1&Email=ana.perez@correo.example"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        Context context = RuntimeEnvironment.getApplication();
        // Checks the manifest filter: a BROWSABLE VIEW intent for this address resolves to the
        // splash screen.
        assertEquals(SplashActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch(link);
        // Doc becomes the document, TypeAdvise is parsed to the int 1, and Email becomes the
        // affiliate email; TypeDoc is not asserted.
        assertTrue(Globals.getInstance().isOpenOfUrl());
        assertEquals(1, Globals.getInstance().getIdAdviserType());
        assertEquals("1020304050", Globals.getInstance().getDocument());
        assertEquals("ana.perez@correo.example", Globals.getInstance().getEmailAffiliate());

        // The first launch left the flag true; a second link with TypeAdvise=x turns it back off.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://advisor-online.example/affiliate/loginaffiliate?Doc=1&TypeDoc=1&TypeAdvise=x&Email=a@b.co")));
        assertFalse(Globals.getInstance().isOpenOfUrl());
    }
}
