// Stand-in for Google Mobile Ads (AdError): the code and message of a failed ad request or show.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
