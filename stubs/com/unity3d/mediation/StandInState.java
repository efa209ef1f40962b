// Part of the Unity LevelPlay stand-in: lets the stand-in's ad classes in sub-packages read whether init succeeded.
package com.unity3d.mediation;

public final class StandInState {
    private StandInState() {
    }

    public static boolean isInitialized() {
        return LevelPlay.isInitialized();
    }
}
