// Stand-in for AgentWeb (com.just.agentweb): builds an Android WebView into a fragment's layout and drives it.
package com.just.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.just.agentweb.download.DefaultDownloadImpl;

public class AgentWeb {
    private final Activity activity;
    private final WebView webView;
    private final IAgentWebSettings settings;
    private final WebViewClient webViewClient;
    private final WebChromeClient webChromeClient;
    private final PermissionInterceptor permissionInterceptor;
    private boolean ready;
    private boolean destroyed;

    private final IUrlLoader urlLoader = new IUrlLoader() {
        @Override
        public void loadUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void reload() {
            webView.reload();
        }
    };

    private final WebCreator webCreator = new WebCreator() {
        @Override
        public WebView getWebView() {
            return webView;
        }
    };

    private final WebLifeCycle webLifeCycle = new WebLifeCycle() {
        @Override
        public void onResume() {
            if (!destroyed) {
                webView.onResume();
            }
        }

        @Override
        public void onPause() {
            if (!destroyed) {
                webView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            if (destroyed) {
                return;
            }
            destroyed = true;
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    };

    private AgentWeb(CommonBuilder builder) {
        activity = builder.activity;
        settings = builder.settings;
        webViewClient = builder.webViewClient;
        webChromeClient = builder.webChromeClient;
        permissionInterceptor = builder.permissionInterceptor;
        webView = new WebView(activity);
        builder.parent.addView(webView, builder.index, builder.layoutParams);
    }

    public static AgentBuilder with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("the fragment is not attached to an activity");
        }
        return new AgentBuilder(activity);
    }

    /**
     * Applies the settings (binding this AgentWeb to them first, then letting them attach the
     * downloader) and hands the clients to the WebView. Runs once.
     */
    AgentWeb ready() {
        if (ready) {
            return this;
        }
        ready = true;
        IAgentWebSettings s = settings != null ? settings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        if (s instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) s).bindAgentWeb(this);
        }
        s.toSetting(webView);
        android.webkit.DownloadListener downloader =
                DefaultDownloadImpl.create(activity, webView, null, null, permissionInterceptor);
        if (s instanceof WebListenerManager) {
            ((WebListenerManager) s).setDownloader(webView, downloader);
        } else {
            webView.setDownloadListener(downloader);
        }
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        return this;
    }

    public IUrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    /** Goes one page back if there is one; returns whether it did. */
    public boolean back() {
        if (!destroyed && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes one page back; returns whether the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return back();
        }
        return false;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView is added to parent at index (-1 appends) with layoutParams. */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            if (parent == null) {
                throw new NullPointerException("parent");
            }
            return new IndicatorBuilder(new CommonBuilder(activity, parent, index, layoutParams));
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder common;

        IndicatorBuilder(CommonBuilder common) {
            this.common = common;
        }

        /** No progress bar is drawn over the WebView here; color and height are not used. */
        public CommonBuilder useDefaultIndicator(int color, int height) {
            return common;
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final int index;
        private final ViewGroup.LayoutParams layoutParams;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;

        CommonBuilder(Activity activity, ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public CommonBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        /**
         * The WebViewClient goes to the WebView unwrapped, so there is no place to swap in an error
         * page: the WebView shows its own.
         */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            return this;
        }

        /**
         * Links are handled by the app's WebViewClient alone, which the WebView gets unwrapped;
         * nothing here opens another app, which is what DISALLOW asks for.
         */
        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** See setOpenOtherPageWays: unknown schemes are left to the app's WebViewClient. */
        public CommonBuilder interceptUnkownUrl() {
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
