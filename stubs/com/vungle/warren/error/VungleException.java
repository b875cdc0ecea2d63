// Stand-in for the Vungle SDK 6.x (com.vungle.warren): the error passed to onError callbacks; the code values are this stand-in's own.
package com.vungle.warren.error;

public class VungleException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public static final int PLACEMENT_NOT_FOUND = 1;
    public static final int AD_UNABLE_TO_PLAY = 2;
    public static final int VUNGLE_NOT_INTIALIZED = 3;

    private final int exceptionCode;

    public VungleException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
