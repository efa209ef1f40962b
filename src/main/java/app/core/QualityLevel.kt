package app.core

import javax.inject.Inject

/**
 * Level is only ever 3 or 1; lowering again stays at 1, and reset restores 3.
 */
class QualityLevel @Inject constructor() {

    var level = DEFAULT_LEVEL
        private set

    fun resetLevel() {
        level = DEFAULT_LEVEL
    }

    fun lowerLevel() {
        level = LOW_LEVEL
    }

    companion object {

        //Default level. For internal usage only.
        private const val DEFAULT_LEVEL = 3

        //Low level. For internal usage only.
        private const val LOW_LEVEL = 1
    }
}
