package app.lifecycle;

import androidx.lifecycle.MutableLiveData;

public class LiveDataUtils {

    /**
     * Clears the value by setting null with setValue, which must run on the main thread.
     */
    public static void clearLiveData(MutableLiveData<?> liveData) {
        liveData.setValue(null);
    }

}
