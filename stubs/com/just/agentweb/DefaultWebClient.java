// Stand-in for AgentWeb (com.just.agentweb): holds the choice of how links to other apps are treated.
package com.just.agentweb;

public class DefaultWebClient {
    private DefaultWebClient() {
    }

    public enum OpenOtherPageWays {
        /** Links that would leave the WebView for another app are not followed. */
        DISALLOW
    }
}
