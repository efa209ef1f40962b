/*
 * Immutable analytics event: a name plus a Bundle of parameters.
 */
package app.analytics

import android.os.Bundle

data class AnalyticsEvent(
    val name: String,
    val params: Bundle = Bundle()
) {
    /**
     * Lets callers fill the parameters inline, for example putString calls inside a lambda.
     */
    constructor(name: String, paramsSetup: Bundle.() -> Unit) : this(
        name = name,
        params = Bundle().also(paramsSetup)
    )

    override fun toString(): String = "Event(name=$name, params=$params)"
}
