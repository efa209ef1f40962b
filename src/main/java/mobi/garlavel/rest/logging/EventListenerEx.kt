/*
 * Adds to OkHttp's event listener a cache-hit callback that does nothing unless overridden.
 */
package mobi.garlavel.rest.logging

import okhttp3.Call
import okhttp3.EventListener

abstract class EventListenerEx : EventListener() {
    open fun responseCache(call: Call, isCached: Boolean) {}
}
