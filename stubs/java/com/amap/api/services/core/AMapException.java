// Stand-in for the AMap search SDK (not served here): the checked exception the search classes
// declare, and the result codes the app compares with.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The stand-in's answer to every search: not a success, because there is no search server here. */
    public static final int CODE_STAND_IN_NO_SERVER = 1804;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
