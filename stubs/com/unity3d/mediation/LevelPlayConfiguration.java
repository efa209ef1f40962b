// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayConfiguration: what an init succeeded with.
package com.unity3d.mediation;

import java.util.List;

public final class LevelPlayConfiguration {
    private final List<LevelPlay.AdFormat> adFormats;

    LevelPlayConfiguration(List<LevelPlay.AdFormat> adFormats) {
        this.adFormats = adFormats;
    }

    public List<LevelPlay.AdFormat> getAdFormats() {
        return adFormats;
    }
}
