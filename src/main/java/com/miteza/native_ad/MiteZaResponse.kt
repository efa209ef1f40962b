/*
 * Wraps the outcome of a network call as either a MiteZaNetworkError or a typed result, each
 * turned into a Volley Response through private constructors reached only via the companion
 * factories. On success, the Volley cache entry is parsed from the network response by
 * CacheEntryParser.
 */
package com.miteza.native_ad

import com.android.volley.Cache
import com.android.volley.Response
import httpcache.CacheEntryParser

class MiteZaResponse<T> {

    val response: Response<T>

    /**
     * Set only by the error constructor; stays null on success, as result does on error.
     */
    private var networkError: MiteZaNetworkError? = null

    private var result: T? = null

    private constructor(networkError: MiteZaNetworkError) {
        this.networkError = networkError
        response = Response.error(networkError.toVolleyError())
    }

    private constructor(result: T, cacheEntry: Cache.Entry) {
        this.result = result
        response = Response.success(result, cacheEntry)
    }

    /**
     * Both callbacks default to no-ops, so implementers override only the ones they need.
     */
    interface Listener<T : Any> {
        fun onResponse(response: T) = Unit
        fun onErrorResponse(networkError: MiteZaNetworkError) = Unit
    }

    companion object {
        @JvmStatic
        fun <T> createError(networkError: MiteZaNetworkError): MiteZaResponse<T> {
            return MiteZaResponse(networkError)
        }

        @JvmStatic
        fun <T : Any> createSuccess(
            result: T,
            response: MiteZaNetworkResponse
        ): MiteZaResponse<T> {
            return MiteZaResponse(result, CacheEntryParser.parse(response.toNetworkResponse()))
        }
    }
}
