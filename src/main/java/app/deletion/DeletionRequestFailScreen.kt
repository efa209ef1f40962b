/*
 * Builds the data-deletion failure fragment for navigation, creating a fresh instance through its
 * factory method.
 */
package app.deletion

import app.telmevia.providers.FragmentBuilder
import mobi.garlavel.support.datadeletion.DeletionRequestFailFragment

class DeletionRequestFailScreen :
    FragmentBuilder<DeletionRequestFailFragment>(DeletionRequestFailFragment::class) {
    override fun createFragment(): DeletionRequestFailFragment =
        DeletionRequestFailFragment.newInstance()
}
