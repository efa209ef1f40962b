package app.lifecycle;

import androidx.lifecycle.k0_2;

public class LiveDataUtils {

    /**
     * Always passes null, so the wildcard type argument is enough for any holder.
     */
    public static void clearLiveData(k0_2<?> liveData) {
        liveData.p(null);
    }

}
