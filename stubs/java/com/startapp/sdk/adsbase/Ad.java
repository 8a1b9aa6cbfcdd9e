// Stand-in for the StartApp ads SDK (an ad service, not rebuilt here): it never has an ad to show.
package com.startapp.sdk.adsbase;

public class Ad {
    private final String errorMessage;

    public Ad(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
