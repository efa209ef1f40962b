/*
 * Provides the guest-list empty string, two colors and the default profile drawable from
 * ResourceProvider. Each value is computed through lazyNone on first read and reused after that,
 * so every holder sharing one instance avoids repeated lookups. The compute functions live in the
 * companion and receive the instance explicitly.
 */
package app.guests

import javax.inject.Inject
import android.graphics.drawable.Drawable
import co.briroto.x.R
import resources.ResourceProvider
import app.util2.lazyNone

class GuestResources @Inject constructor(private val resourcesProvider: ResourceProvider) {
    private val  emptyStringLazy by lazyNone { computeEmptyString(this) }
    private val textQuaternaryColorLazy by lazyNone { computeTextQuaternaryColor(this) }
    private val accentColorLazy by lazyNone { computeAccentColor(this) }
    private val profileDrawableLazy by lazyNone { computeProfileDrawable(this) }

    val emptyString: String
        get() = emptyStringLazy

    val textQuaternaryColor: Int
        get() = textQuaternaryColorLazy

    val accentColor: Int
        get() = accentColorLazy

    val profileDrawable: Drawable
        get() = profileDrawableLazy

    companion object {
        private fun computeEmptyString(resources: GuestResources): String {
            return resources.resourcesProvider.getString3(R.string.profile_guest_empty_string)
        }

        private fun computeTextQuaternaryColor(resources: GuestResources): Int {
            return resources.resourcesProvider.getColor(R.color.text_icons_quaternary)
        }

        private fun computeAccentColor(resources: GuestResources):
                Int {
            return resources.resourcesProvider.getColor(R.color.accent_secondary)
        }

        private fun computeProfileDrawable(resources: GuestResources): Drawable {
            // The !! throws a NullPointerException on the first read of profileDrawable if the
            // provider returns null. Once the lazy holder is set, later reads do not reach this
            // line.
            return resources.resourcesProvider.getDrawable(R.drawable.profile)!!
        }
    }
}
