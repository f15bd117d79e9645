/*
 * Shows a web page full screen, with a back icon that closes it. startActivity puts the address
 * into the "url" extra, and onCreate reads it back into a WebView that runs JavaScript.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelbevel.mu.R;

/**
 * Shows the "about us" web page whose address comes in the "url" extra.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, AboutUsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aboutus);
        findViewById(R.id.activity_aboutus_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen goes back to whichever screen started this one.
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.activity_aboutus_webview);
        // JavaScript and DOM storage are both turned on so pages that rely on scripts and web
        // storage work in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page instead of handing off to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The address is read from the "url" extra that startActivity sets.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
