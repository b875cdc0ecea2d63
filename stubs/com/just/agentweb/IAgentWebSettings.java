// Stand-in for AgentWeb (com.just.agentweb): a settings object that configures the WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    /** Applies these settings to webView. */
    IAgentWebSettings toSetting(WebView webView);
}
