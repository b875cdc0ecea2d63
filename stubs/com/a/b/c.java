// Stand-in for an outside HTTP helper library (obfuscated as com.a): the status of one request.
package com.a.b;

public class c {
    private final int code;

    public c(int code) {
        this.code = code;
    }

    /** The HTTP status code, or a negative value when no response was received. */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "status " + code;
    }
}
