/*
 * Extension helpers for setting spans without range errors. safeSetSpan clamps both offsets into
 * [0, length], then logs and skips any range that ends up empty or inverted; on 3 chars, [-2, 5]
 * becomes [0, 3]. safeSetSpanDefault only supplies exclusive-exclusive flags by default.
 */
package comment.formatting

import android.text.Spannable
import logging.Logger

fun Spannable.safeSetSpan(span: Any, rawStart: Int, rawEnd: Int, flags: Int) {
    val start = rawStart.coerceAtLeast(0).coerceAtMost(length)
    val end = rawEnd.coerceAtLeast(0).coerceAtMost(length)
    if (start >= end) {
        Logger.log("❌ skip safeSetSpan ${span.javaClass.simpleName} [$rawStart, $rawEnd] => [$start, $end], invalid range")
        return
    }
    setSpan(span, start, end, flags)
    Logger.log("✅ safeSetSpan ${span.javaClass.simpleName} [$start, $end] , text='${subSequence(start, end)}'")
}

fun Spannable.safeSetSpanDefault(
    span: Any,
    start: Int,
    endExclusive: Int,
    flags: Int = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
) {
    safeSetSpan(span, start, endExclusive, flags)
}

/**
 * Maps true to 1 and false to 0.
 */
fun Boolean.boolToInt(): Int = if (this) 1 else 0

/** The call form the formatters use: boolToInt(flag). */
@JvmName("boolToIntOf")
fun boolToInt(value: Boolean): Int = value.boolToInt()
