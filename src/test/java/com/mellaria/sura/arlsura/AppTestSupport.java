package com.mellaria.sura.arlsura;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellaria.sura.arlsura.application.ServiceRestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.BackendServer;

/**
 * Base of the Robolectric tests: a fresh backend stand-in on loopback for each test class, with
 * MyAplication's base URL pointed at it, and helpers to wait for Retrofit's answers.
 */
public abstract class AppTestSupport {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
        System.setProperty("arlsura.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pauseAnimations() {
        // SpotsDialog's endless animation would keep the looper busy forever.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds. The clock moves on
     * with each step, so that frames are drawn and the looper's traversal barriers go.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface Handler {
        Object handle(String method, Object[] args);
    }

    /** An implementation of the interface whose every call goes to the handler, by method name. */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> handler.handle(method.getName(), args));
    }

    /**
     * A backend whose every call answers on the main looper, as Retrofit does, with what the
     * answer gives for the call: a Response, or a Throwable for a failed call.
     */
    @SuppressWarnings("unchecked")
    public static ServiceRestApp network(Handler answer) {
        return proxy(ServiceRestApp.class, (method, args) -> proxy(Call.class, (m, a) -> {
            Object answered = answer.handle(method, args);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                if (answered instanceof Throwable) {
                    ((Callback<Object>) a[0]).onFailure(null, (Throwable) answered);
                } else {
                    ((Callback<Object>) a[0]).onResponse(null, (Response<Object>) answered);
                }
            });
            return null;
        }));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under a view, joined by " | ". */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof Spinner && ((Spinner) view).getSelectedItem() != null ? ((Spinner) view).getSelectedItem().toString() : "";
        if (text.length() > 0) {
            texts.append(texts.length() > 0 ? " | " : "").append(text);
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
