// Stand-in for AgentWeb (com.just.agentweb): the built AgentWeb before its first page is loaded.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /** Applies the settings and hands the clients to the WebView. */
    public PreAgentWeb ready() {
        agentWeb.ready();
        return this;
    }

    /** Loads url (readying first if ready was not called); an empty url loads nothing. */
    public AgentWeb go(String url) {
        agentWeb.ready();
        agentWeb.getUrlLoader().loadUrl(url);
        return agentWeb;
    }
}
