/*
 * Shows a web page in a WebView inside the base toolbar screen. onCreate reads the intent extras,
 * falls back to about:blank when the URL is empty or fails Utils.checkUrl, sets up the WebView,
 * and loads the page with an Accept-Language header. A WebViewClient records navigated URLs, hides
 * the loading animation when a page finishes, and switches the toolbar title between the intent
 * title and the page title. onKeyDown and onBackPressed step back through WebView history before
 * closing the screen, and onNewIntent reuses the same WebView for a new URL.
 */
package cn.com.calnovan.alliance.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.com.calnovan.alliance.R;
import cn.com.calnovan.alliance.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrowserActivity extends BaseToolBarActivity {

    protected WebView mWebView;

    /**
     * The page loaded at creation; onPageFinished and onBackPressed compare URLs against it to
     * tell the start page apart, and onNewIntent loads other URLs without changing it.
     */
    private String firstUrl;
    private boolean needlogin;

    private static final String TAG = "Browser";
    /**
     * Uptime in milliseconds at the last onResume; onKeyDown drops a back press that arrives
     * within 400 ms of it.
     */
    private long resumeUptime;
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_LOGIN = "Login";
    public static final String EXTRA_REFRESH = "Refresh";
    public static final String EXTRA_TOOLBAR = "Toolbar";
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_FROM_PANNEL = "from_pannel";
    private String title;

    ImageView web_gif;

    ArrayList<String> urls = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // initTitleBar also stores title, which onPageFinished reads, so it has to run before the
        // first page load below.
        initTitleBar(intent);
        firstUrl = intent.getStringExtra(EXTRA_URI);
        needlogin = intent.getBooleanExtra(EXTRA_LOGIN, false);
        boolean refresh = intent.getBooleanExtra(EXTRA_REFRESH, true);

        if (TextUtils.isEmpty(firstUrl) ||
                !Utils.checkUrl(firstUrl)) {
            // After this fallback firstUrl is not null, so the firstUrl.equals call in
            // onPageFinished and the equals against it in onBackPressed have a value to compare.
            firstUrl = "about:blank";
        }

        mWebView = (WebView) findViewById(R.id.webview);
        web_gif =  findViewById(R.id.web_gif);
        // Glide plays the loading animation in web_gif until onPageFinished clears and hides it.
        Glide.with(this).load(R.drawable.web).into(web_gif);

        // A background color of 0 is fully transparent, so the layout behind the WebView shows
        // until the page paints.
        mWebView.setBackgroundColor(0); // 设置背景色
        WebSettings webSettings = mWebView.getSettings();
        // Together with the wide viewport, overview mode lays pages out at their viewport width
        // and zooms out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);//加载图片
        webSettings.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        mWebView.setWebViewClient(new WebViewClient() {

            // Every navigation is recorded in urls. On versions before O the page is loaded by
            // hand; from O onward the WebView loads it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                urls.add(url);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            // Passing to super lets the default implementation call the string overload above, so
            // URLs are recorded through either entry point.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing the drawable stops the animation, and INVISIBLE keeps the view's layout
                // space.
                web_gif.setImageDrawable(null);
                web_gif.setVisibility(View.INVISIBLE);
                String t = view.getTitle();
                // With an intent title, any page other than the start page shows its own non-empty
                // document title, and returning to the start page restores the intent title; with
                // no intent title, the toolbar keeps what initTitleBar set.
                if (!TextUtils.isEmpty(t) && title != null && !firstUrl.equals(url)) {
                    zjTitle.setText(t);
                }if (url.equals(firstUrl) && title != null) {
                    zjTitle.setText(title);
                }
            }
        });
        Map<String, String> extraHeaders = new HashMap<>();
        // The header goes with this first request only; later loadUrl(url) calls in this class
        // send none.
        extraHeaders.put("Accept-Language", Utils.getLang(this));
        mWebView.loadUrl(firstUrl, extraHeaders);
    }


    /**
     * A missing title extra leaves title null, which turns off the title swaps in onPageFinished.
     */
    private void initTitleBar(Intent intent) {
        boolean toolBar = intent.getBooleanExtra(EXTRA_TOOLBAR, true);
        title = intent.getStringExtra(EXTRA_TITLE);
        boolean hasNavPanel = intent.getBooleanExtra(EXTRA_FROM_PANNEL, false);
        zjTitle.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeUptime = SystemClock.uptimeMillis();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void clickNavigation(View view) {
        // The toolbar navigation button follows the same history rules as onBackPressed.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final ViewGroup root = (ViewGroup) findViewById(R.id.browser_layout);
        root.removeView(mWebView);
        if (mWebView != null) {
            mWebView.destroy();
            // With the field null afterwards, the null checks in onResume and onNewIntent skip the
            // destroyed view.
            mWebView = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String uri = intent.getStringExtra(EXTRA_URI);
            // The new URL must pass Utils.checkUrl; firstUrl keeps its original value, so title
            // and back handling still treat the first page as the start.
            if (mWebView != null && uri != null && Utils.checkUrl(uri)) {
                mWebView.loadUrl(uri);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Returns true for the back key while the WebView has history, and false for every other key.
     */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView.canGoBack()))
            return true;
        return false;
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. The checks run in this order: a finishing activity
     * swallows every key; back with history goes back one page; back within 400 ms of onResume is
     * dropped; repeated key-down events and keys claimed by onPanelKeyDown are swallowed; any
     * remaining back finishes the activity through back; other keys go to the base class. Example:
     * with no history, a back press 250 ms after resume is ignored, and one at 600 ms finishes the
     * screen.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (isFinishing()) {
            return true;
        }
        if ((paramInt == 4) && (mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }

        if ((paramInt == 4)
                && (Math.abs(paramKeyEvent.getEventTime() - this.resumeUptime) < 400L)) {
            return true;
        }

        if ((paramKeyEvent.getRepeatCount() > 0) ||
                (onPanelKeyDown(paramInt, paramKeyEvent))) {
            return true;
        }

        if (paramInt == 4) {
            back(this);
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public static void back(final Activity activity) {
        activity.finish();
    }

    /**
     * Goes back one page only when history exists and the current entry's original URL is not
     * firstUrl. With no history the default handling runs. When history exists and the current
     * original URL equals firstUrl, the press does nothing.
     */
    public void onBackPressed() {
        WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
        WebHistoryItem webHistoryItem = webBackForwardList.getCurrentItem();
        String url = webHistoryItem.getOriginalUrl();
        if (mWebView.canGoBack() && !url.equals(firstUrl)) {
            mWebView.goBack();
        } else if (!mWebView.canGoBack()) {
            super.onBackPressed();
        }
    }
}
