/*
 * Lookup table sized to the OutputDeviceStatus constants, which a switch indexes by ordinal:
 * NOT_DETECTED maps to case 1 and every other constant stays 0.
 */
package ad.measure;

import com.iab.omid.library.addapptr.adsession.OutputDeviceStatus;

// Maps OutputDeviceStatus constants to switch case indices.
public abstract class OmidStatusSwitchMap {
    public static final int[] $SwitchMap$com$iab$omid$library$addapptr$adsession$OutputDeviceStatus = new int[OutputDeviceStatus.values().length];

    static {
        try {
            $SwitchMap$com$iab$omid$library$addapptr$adsession$OutputDeviceStatus[OutputDeviceStatus.NOT_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
