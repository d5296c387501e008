package com.mellaria.sura.arlsura;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mellaria.sura.arlsura.presentacion.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start in its host: Robolectric plays Android, launching SplashActivity with the
 * launcher intent against the backend stand-in, lets the splash delay pass, opens the screen the
 * app asks for and prints it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        Intent next = nextStarted(splash);
        Activity screen = Robolectric.buildActivity(loadClass(next), next).setup().get();
        // Lets the backend's answers arrive before the screen is printed.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        print(screen);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": "
                + visibleTexts(activity.getWindow().getDecorView()));
    }
}
