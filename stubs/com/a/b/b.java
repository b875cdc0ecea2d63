// Stand-in for an outside HTTP helper library (obfuscated as com.a): the callback a request reports to.
package com.a.b;

public class b<T> {
    public b() {
    }

    /**
     * Called on the main thread when the request ends. result is null when the request failed;
     * status holds the HTTP code. Subclasses override this; the base does nothing with the result.
     */
    public void a(String url, T result, c status) {
    }
}
