/*
 * Robolectric tests for ActivityWebView: each one builds the activity through its start-up
 * lifecycle with a crafted intent, then checks the loaded URL or whether the activity is
 * finishing.
 */
package com.mellaria.sura.arlsura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;


import com.mellaria.sura.arlsura.presentacion.webview.ActivityWebView;
import com.mellaria.sura.arlsura.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web pages: the "view" extra picks the page; without it the screen finishes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebViewTest {

    private ActivityWebView open(Intent intent) {
        // setup() runs create, start, resume and the rest of the visible lifecycle, so a finish()
        // called during start-up already shows in isFinishing().
        return Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
    }

    @Test
    public void viewCodeLoadsItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class);
        intent.putExtra("view", Constants.webViewGlossary);
        ActivityWebView activity = open(intent);
        // The shadow WebView records the last URL passed to it, so the page for
        // Constants.webViewGlossary must be Constants.urlGlossaryWebView.
        assertEquals(Constants.urlGlossaryWebView, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutViewExtraFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebView.class);
        // An unrelated extra makes the intent non-empty while it still lacks "view".
        intent.putExtra("other", 1);
        assertTrue(open(intent).isFinishing());
    }
}
