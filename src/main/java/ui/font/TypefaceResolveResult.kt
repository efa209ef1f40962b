package ui.font

import android.graphics.Typeface
import c0.z2_2

/**
 * Simple wrapper to hold the result of Android font resolution together with the value it had
 * when this wrapper was created. Use isStale to determine if the result has changed since.
 */
internal class TypefaceResolveResult(
    private val resolveResult: z2_2<Any>,
) {

    /**
     * Captured once at construction. isStale compares by reference, so a newly assigned value that
     * equals this one still counts as stale.
     */
    private val initial: Any = resolveResult.value

    /**
     * Retrieve the result of Android font resolution as it was when this wrapper was created.
     */
    val typeface: Typeface
        get() = initial as Typeface

    /**
     * True if the resolved value has been replaced since this wrapper was created and needs to be
     * resolved again.
     */
    val isStale: Boolean
        get() = resolveResult.value !== initial
}
