/*
 * Adds a Context extension property whose getter returns false for every context.
 */
package app.gif

import android.content.Context

inline val Context.isUnknownDevice: Boolean
    get() = false
