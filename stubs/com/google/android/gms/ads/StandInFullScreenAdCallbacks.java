// Stand-in for Google Mobile Ads: the callback holders of the full-screen formats. Java, as in the SDK, so that Kotlin
// callers may set them either as properties or through their setters.
package com.google.android.gms.ads;

public abstract class StandInFullScreenAdCallbacks {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
