package mobi.garlavel.gallery.tag

import androidx.fragment.app.Fragment
import app.util2.fragmentArgument

/**
 * A tag's content as a grid, for the tag FragmentScreens.tagGridScreen passes.
 */
class TagGridFragment : Fragment() {

    val params: TagParams by fragmentArgument("ExploreItemParams")
}
