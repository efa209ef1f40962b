/*
 * Derives flags for collected HTTP stats: an exception when a system error code is present; an
 * HTTP error as judged by the status code.
 */
@file:JvmName("OkHttpStatsCollectorKt")

package mobi.garlavel.rest.logging

import id.ErrorCodes

val OkHttpStatsCollector.HttpStat.isException: Boolean
    get() = systemErrorCode.isNotEmpty()

val OkHttpStatsCollector.HttpStat.isHttpError: Boolean
    get() = ErrorCodes.settings.get().isHttpError(statusCode)
