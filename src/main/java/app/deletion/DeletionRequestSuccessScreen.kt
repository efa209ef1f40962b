/*
 * Builds the data-deletion success fragment for navigation, creating a fresh instance through its
 * factory method each time.
 */
package app.deletion

import app.telmevia.providers.FragmentBuilder
import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment

class DeletionRequestSuccessScreen :
    FragmentBuilder<DeletionRequestSuccessFragment>(DeletionRequestSuccessFragment::class) {
    override fun createFragment(): DeletionRequestSuccessFragment =
        DeletionRequestSuccessFragment.newInstance()
}
