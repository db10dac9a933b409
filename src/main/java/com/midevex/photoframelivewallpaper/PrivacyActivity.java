/*
 * Shows a web page in a WebView under a toolbar titled "Privacy". onCreate checks connectivity
 * through ConnectionDetector. Only when connected does it call loadPage, which installs a
 * WebViewClient that shows a "Loading..." dialog at the first resource request and cancels it when
 * the page finishes; otherwise a toast is shown and the WebView stays empty. Back steps through
 * page history before closing, the toolbar navigation button closes at once, and long presses on
 * the page are consumed.
 */
package com.midevex.photoframelivewallpaper;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PrivacyActivity extends AppCompatActivity {

    boolean isConnected;
    ConnectionDetector connectionDetector;

    WebView webView;
    Toolbar toolbar;

    private void loadPage(String url) {

        webView.setWebViewClient(new WebViewClient() {

            ProgressDialog progressDialog;

            @Override
            public void onLoadResource(WebView webview, String url) {

                // The dialog appears at the first resource request of a load; later requests in
                // the same load find the field set and create nothing.
                if (progressDialog == null) {
                    try {
                        progressDialog = new ProgressDialog(PrivacyActivity.this);


                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog = new ProgressDialog(PrivacyActivity.this);
                    }
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();

                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Cleared even after the cancel above, so the next load shows the dialog again.
                    progressDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps link navigation inside this WebView: the URL is loaded here, and returning
                // true tells WebView not to handle it itself.
                view.loadUrl(url);
                return true;
            }
        });
        // Set before loadUrl, so the first page already runs with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);

    }


    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        connectionDetector = new ConnectionDetector(this);
        // Connectivity is checked only once, here; if it is off, nothing loads later when a
        // connection returns.
        isConnected = connectionDetector.isConnectingToInternet();


        toolbar = findViewById(R.id.toolbar_web);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Privacy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webvw_show);
        webView.setHorizontalScrollBarEnabled(false);

        if (isConnected){
            loadPage("http://privacy.example/appprivacy.html");
        }
        else
     {
         Toast.makeText(getApplicationContext(),"Please check your Internet Connection",Toast.LENGTH_LONG).show();

     }

        webView.setOnTouchListener(null);



        // Returning true consumes long presses, and with the two calls below the WebView's own
        // long-press handling and haptic feedback do not occur.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);
    }
}
