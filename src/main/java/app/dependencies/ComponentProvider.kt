/*
 * A ComponentHolder that also hands out its ComponentDependencies on request.
 */
package app.dependencies

import app.consent.ComponentHolder

interface ComponentProvider : ComponentHolder {
    fun getDependencies(): ComponentDependencies
}
