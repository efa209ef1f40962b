/*
 * Lambda-implementable supplier of the fragment builder for the status flow.
 */
package app.status

import app.telmevia.providers.FragmentBuilder

fun interface StatusFlowProvider {
    fun getStatusFlow(): FragmentBuilder<*>
}
