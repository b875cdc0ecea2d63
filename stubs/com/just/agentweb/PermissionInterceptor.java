// Stand-in for AgentWeb (com.just.agentweb): lets the app veto a permission request made for a page.
package com.just.agentweb;

public interface PermissionInterceptor {
    /** Returns true to stop the request for permissions, made for url on behalf of action. */
    boolean intercept(String url, String[] permissions, String action);
}
