/*
 * Holds a logger, an ad request and an ad callback in final fields; the callback field is typed
 * Function1, so AdCallback must be a Function1 subtype.
 */
package app.rtb;

import app.ads.AdCallback;
import app.ads.AdRequest;

import kotlin.jvm.functions.Function1;

public final class RtbRequestConfig {
    public final Function1 callback;
    public final AdRequest adRequest;
    public final RtbNetworkLogger service;

    public RtbRequestConfig(RtbNetworkLogger rtbNetworkLogger, AdCallback callback, AdRequest adRequest) {
        this.service = rtbNetworkLogger;
        this.callback = callback;
        this.adRequest = adRequest;
    }
}
