package com.brasanix.base.android.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.forum.android.util.StringUtil;

/**
 * Opens the link given as webViewUrl inside the app, with back, forward and reload, and a button
 * that hands the page on to the system browser.
 */
public class WebViewActivity extends BaseActivity implements MCConstant {

    /**
     * The link to open, trimmed and given a scheme in initData; null or empty when the intent has
     * none.
     */
    private String webViewUrl;

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleText;
    private Button closeBtn;
    private Button browserBtn;
    private Button backBtn;
    private Button forwardBtn;
    private Button refreshBtn;

    @Override
    protected void initData() {
        webViewUrl = intent.getStringExtra(WEB_VIEW_URL);
        if (!StringUtil.isEmpty(webViewUrl)) {
            webViewUrl = webViewUrl.trim();
            if (!webViewUrl.contains("://")) {
                webViewUrl = "http://" + webViewUrl;
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_webview_activity"));
        webView = (WebView) findViewById(resource.getViewId("mc_forum_webview"));
        progressBar = (ProgressBar) findViewById(resource.getViewId("mc_forum_webview_progressbar"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_web_title"));
        closeBtn = (Button) findViewById(resource.getViewId("mc_forum_webview_close_btn"));
        browserBtn = (Button) findViewById(resource.getViewId("mc_forum_webview_browser"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_webview_back_btn"));
        forwardBtn = (Button) findViewById(resource.getViewId("mc_forum_webview_forward_btn"));
        refreshBtn = (Button) findViewById(resource.getViewId("mc_forum_webview_refresh_btn"));

        // JavaScript and zoom are on, and the wide viewport with overview mode lays a page out at
        // its own width and then fits it to the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initWidgetActions() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself. The test is
                // case-sensitive, so anything else, such as a mailto: or tel: link, is handed to
                // openInBrowser, and returning true stops the WebView from trying it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openInBrowser(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each start and end of a load re-checks back and forward, since the history
                // changes as pages load.
                progressBar.setVisibility(View.VISIBLE);
                updateNavigation();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                updateNavigation();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the link shown while it loads.
                titleText.setText(title);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        browserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page now shown, or the starting link when the WebView has no URL yet.
                String url = webView.getUrl();
                openInBrowser(StringUtil.isEmpty(url) ? webViewUrl : url);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // With no link the warning is shown, the bar is hidden and nothing loads; otherwise the
        // link stands as title until the page sends its own.
        if (StringUtil.isEmpty(webViewUrl)) {
            warnMessageById("mc_forum_webview_url_error");
            progressBar.setVisibility(View.GONE);
        } else {
            titleText.setText(webViewUrl);
            webView.loadUrl(webViewUrl);
        }
        // Before any history exists this disables both back and forward.
        updateNavigation();
    }

    private void updateNavigation() {
        backBtn.setEnabled(webView.canGoBack());
        forwardBtn.setEnabled(webView.canGoForward());
    }

    private void openInBrowser(String url) {
        // An empty link and a link no installed app can open both end in the same warning rather
        // than a crash.
        if (StringUtil.isEmpty(url)) {
            warnMessageById("mc_forum_webview_url_error");
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            warnMessageById("mc_forum_webview_url_error");
        }
    }

    /**
     * Back goes back through the pages opened here before it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Loading stops and the WebView is released before the base class tears down the screen.
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }
}
