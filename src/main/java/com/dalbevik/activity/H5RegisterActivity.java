package com.dalbevik.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalbevik.R;

/**
 * 用户协议: the agreement page of the app's server in a WebView. Its callers (the agreement links
 * of MyRegisterAcitivity, OrderActivity and OrderActivity2) pass no extras.
 */
public class H5RegisterActivity extends BaseActivity {

    /**
     * Same host and path prefix as the app's other requests.
     */
    private static final String AGREEMENT_URL = "http://203.0.113.10/sktProject/agreement.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_register);
        TextView title = (TextView) findViewById(R.id.layout).findViewById(R.id.title);
        title.setText("用户协议");
        findViewById(R.id.layout).findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links open inside this screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript stays at the WebView default (off), so the page is shown without scripts.
        webView.loadUrl(AGREEMENT_URL);
    }
}
