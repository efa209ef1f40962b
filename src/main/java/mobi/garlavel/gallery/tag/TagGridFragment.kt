package mobi.garlavel.gallery.tag

import androidx.fragment.app.Fragment
import app.util2.fragmentArgument

/**
 * A tag's content as a grid, which FragmentComponent injects; the tag grid screen (FragmentScreens.tagGridScreen)
 * is explore's ZenvoRixTagGridFragment, so nothing opens this one.
 */
class TagGridFragment : Fragment() {

    val params: TagParams by fragmentArgument("ExploreItemParams")
}
