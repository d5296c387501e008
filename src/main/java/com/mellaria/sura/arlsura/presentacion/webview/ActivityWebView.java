/*
 * Shows one of four fixed web pages in a WebView, chosen by the integer extra "view" of the
 * launching intent. onCreate inflates the layout, installs a plain WebViewClient and then picks
 * the URL. The client is set before loading so that links followed from the page open inside this
 * WebView rather than in an external browser.
 */
package com.mellaria.sura.arlsura.presentacion.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mellaria.sura.arlsura.R;
import com.mellaria.sura.arlsura.utils.Constants;

/**
 *Clase que se encarga de cargar url's atraves de un WebView
 */
public class ActivityWebView extends AppCompatActivity {

    private WebView webView;
    private Intent intent;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_web_view );
        webView = findViewById(R.id.webView);
        intent = getIntent();
        settingWebView ();
        loadViewSelection ();
    }

    private void settingWebView () {
        webView.setWebViewClient ( new WebViewClient () );
    }

    private void loadViewSelection () {
        // With no "view" extra the activity closes itself. An unknown code such as 7 leaves the
        // WebView blank and only prints to standard output.
        if(intent.getExtras().get("view") != null) {
            // The cast unboxes the extra, so the caller must have stored it as an int.
            int type = (int) intent.getExtras().get("view");
            switch (type) {
                case Constants.webViewSymptoms:
                    webView.loadUrl ( Constants.urlSymptomsWebView );
                    break;
                case Constants.webViewGlossary:
                    webView.loadUrl ( Constants.urlGlossaryWebView );
                    break;
                case Constants.webViewVideos:
                    webView.loadUrl ( Constants.urlVideosWebView );
                    break;
                case Constants.webViewWhenConsult:
                    webView.loadUrl ( Constants.urlWhenConsultWebView );
                    break;
                default:
                    System.out.println("Index view Invalid");
            }
        }else{
            finish();
        }
    }
}
