/*
 * Hosts a full-screen AgentWeb browser inside a fragment, with a small toolbar of back, close and
 * overflow-menu buttons. onViewCreated builds the AgentWeb into the root LinearLayout and wires in
 * this class's web, chrome, permission and download callbacks and its custom settings. It then
 * loads the address from getUrl() and binds the toolbar views through initViews. Page-start events
 * hide the back button and divider on the start address and show them elsewhere, and title events
 * fill the toolbar title. Lifecycle and key events are forwarded to the AgentWeb instance, so
 * those callbacks depend on onViewCreated having run first.
 */
package com.zy.uikit.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.download.AgentWebDownloader;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListenerAdapter;

public class AgentWebFragment extends Fragment implements FragmentKeyDown {

    /**
     * Arguments key from which getUrl() reads the start address.
     */
    public static final String URL_KEY = "url_key";
    /**
     * Set in onViewCreated; onPause, onResume, onDestroyView and onFragmentKeyDown dereference it
     * without a null check, so they rely on the view having been created.
     */
    protected AgentWeb agentWeb;
    private View divider;
    private ImageView backButton;
    private Toolbar toolbar;

    /**
     * Returning false means no permission request is intercepted here.
     */
    protected PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            return false;
        }
    };

    /**
     * Passed twice to DefaultDownloadImpl in getSettings, filling both of its listener arguments.
     */
    protected DownloadListenerAdapter downloadListener = new DownloadListenerAdapter() {
        @Override
        public boolean onResult(String path, String url, Throwable throwable) {
            // The outcome is read from throwable alone: null counts as success, anything else as
            // failure.
            Toast.makeText(getContext(), null == throwable ? "下载成功" : "下载失败", Toast.LENGTH_SHORT).show();
            return false;
        }

        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, AgentWebDownloader.Extra extra) {
            // Configures each download's Extra before it begins: resumable download, a
            // notification progress indicator, a connect timeout of 6000, a block limit of 10 * 60
            // * 1000 = 600000, no practical overall limit through Long.MAX_VALUE, serial rather
            // than parallel downloads, and auto-open once finished.
            extra.setOpenBreakPointDownload(true) // 是否开启断点下载
                    .setIcon(R.drawable.ic_arrow_downward_black_24dp) //下载通知的icon
                    .setConnectTimeOut(6000) //连接最大时长
                    .setEnableIndicator(true) //开启一个下载进度指示器 indicator
                    .setOpenBreakPointDownload(true) // 是否开启断点下载
                    .setBlockMaxTime(10 * 60 * 1000) // 最大阻塞时长
                    .setDownloadTimeOut(Long.MAX_VALUE) // 下载最大时长
                    .setParallelDownload(false)// 串行下载
                    .setEnableIndicator(true) // show notification indicator
                    .setAutoOpen(true)// 下载完成自动打开
                    .setForceDownload(true); // force download
            return false;
        }
    };

    protected WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The starting page is compared with getUrl() by exact string equality. For example,
            // following a link off the start page shows the back button and divider, and returning
            // to the identical start string hides them again; a redirect or trailing-slash
            // difference counts as another page.
            setControlsVisibility(url.equals(getUrl()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and later, the request's URI is turned into a string and handed to the
                // String overload, so both overloads share one handling path.
                return shouldOverrideUrlLoading(view, "" + request.getUrl());
            } else {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }
    };

    /**
     * Requires initViews to have run, since it dereferences backButton and divider.
     */
    private void setControlsVisibility(int visibility) {
        backButton.setVisibility(visibility);
        divider.setVisibility(visibility);
    }

    protected WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles longer than 10 characters keep their first 10 and gain "...", so
            // "ABCDEFGHIJKLMN" is shown as "ABCDEFGHIJ...".
            if (titleView != null && !TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            titleView.setText(title);
        }
    };

    private void copyToClipboard(@Nullable Context context, String url) {
        // A null context, as when the fragment is detached, makes the copy a no-op.
        if (context == null) return;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The clip is plain text with no label and carries only the URL.
            ClipData data = ClipData.newPlainText(null, url);
            clipboardManager.setPrimaryClip(data);
        }
    }

    /*使用浏览器打开指定的 url*/
    private void openInBrowser(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created lazily on the first tap of the more button and reused afterwards, so the menu is
     * inflated only once.
     */
    private PopupMenu popupMenu;

    private void showMoreMenu(final View view) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(view.getContext(), view);
            MenuInflater inflater = popupMenu.getMenuInflater();
            inflater.inflate(R.menu.uilayout_toolbar_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItemClickListener);
        }
        popupMenu.show();
    }

    private PopupMenu.OnMenuItemClickListener menuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Each known item returns true to mark the click consumed, even when agentWeb is null;
            // unknown ids return false.
            int itemId = item.getItemId();
            if (itemId == R.id.refresh) {
                if (agentWeb != null) {
                    agentWeb.getUrlLoader().reload();
                }
                return true;
            } else if (itemId == R.id.copy) {
                if (agentWeb != null) {
                    // Copies the WebView's current address, which may differ from the start
                    // address after navigation.
                    copyToClipboard(getContext(), agentWeb.getWebCreator().getWebView().getUrl());
                }
                return true;
            } else if (itemId == R.id.default_browser) {
                if (agentWeb != null) {
                    openInBrowser(agentWeb.getWebCreator().getWebView().getUrl());
                }
                return true;
            } else {
                return false;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.iv_back) {
                // When agentWeb.back() finds no page to go back to, it returns false and the host
                // activity is finished instead.
                if (!agentWeb.back()) {/*直接退出了*/
                    if (getActivity() == null) return;
                    getActivity().finish();
                }
                return;
            }
            // The close button always finishes the activity, whatever the page history.
            if (id == R.id.iv_finish) {
                if (getActivity() == null) return;
                getActivity().finish();
                return;
            }
            if (id == R.id.iv_more) {
                showMoreMenu(v);
            }
        }
    };

    /**
     * A null bundle leaves arguments unset, so getUrl falls back to its default address.
     */
    public static AgentWebFragment getInstance(Bundle bundle) {
        AgentWebFragment fragment = new AgentWebFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Called from onViewCreated after the AgentWeb is built; one listener serves all three buttons
     * and dispatches by view id. The back button and divider start hidden, matching the start
     * page.
     */
    protected void initViews(View layout) {
        toolbar = layout.findViewById(R.id.toolbar);
        backButton = layout.findViewById(R.id.iv_back);
        divider = layout.findViewById(R.id.view_line);
        finishButton = layout.findViewById(R.id.iv_finish);
        titleView = layout.findViewById(R.id.toolbar_title);
        backButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        moreButton = layout.findViewById(R.id.iv_more);
        moreButton.setOnClickListener(clickListener);
        setControlsVisibility(View.GONE);
    }

    private ImageView finishButton;
    private ImageView moreButton;
    private TextView titleView;

    /**
     * Returns a fresh settings object whose only change is to route downloads through
     * DefaultDownloadImpl with this fragment's downloadListener.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                // setDownloader reads the AgentWeb stored here for its permission interceptor, so
                // this binding has to happen before setDownloader runs.
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用 DefaultDownloadImpl 处理下载，回调交给 AgentWebFragment 的下载监听
             * @param webView         webView
             * @param downloadListener 下载监听
             * @return WebListenerManager
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The WebView's context is cast to Activity, which holds only when the WebView was
                // created with an Activity context.
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(),
                                webView,
                                AgentWebFragment.this.downloadListener, AgentWebFragment.this.downloadListener,
                                mAgentWeb.getPermissionInterceptor()));

            }
        };
    }

    /**
     * Missing arguments, a missing key and an empty value all fall back to a hard-coded default
     * address, so the result is never empty. It is also called on every page start to decide
     * toolbar visibility.
     */
    public String getUrl() {
        String url;
        if (getArguments() != null) {
            url = getArguments().getString(URL_KEY);
        } else {
            url = "";
        }
        if (TextUtils.isEmpty(url)) url = "http://www.baidu.com/";
        return url;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root must be a LinearLayout, because onViewCreated casts the view to one to
        // host the web view.
        return inflater.inflate(R.layout.uilayout_fragment_agentweb, container, false);
    }

    @Override
    public void onDestroyView() {
        // Destroys the WebView through AgentWeb before the view hierarchy is torn down.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns true when AgentWeb consumed the key, so a host can fall back to its own handling
        // on false.
        return agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        // Web content is paused before the fragment's own pause.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Index -1 appends the web view as the last child, filling the parent in both
        // directions. Other apps may not be opened and unknown URLs are
        // intercepted, and loading of getUrl() starts before the toolbar is bound.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) view, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ContextCompat.getColor(view.getContext(), R.color.webviewIndicatorColor), 3)
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setPermissionInterceptor(permissionInterceptor)
                .setMainFrameErrorView(R.layout.uilayout_error_webview, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)// 禁止打开其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Wide viewport plus overview mode makes pages zoom out to fit the screen width.
        WebView webView = agentWeb.getWebCreator().getWebView();
        //适配屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The toolbar views are bound only after loading has begun.
        initViews(view);
        // Turns off the overscroll effect on the web view.
        agentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

}
