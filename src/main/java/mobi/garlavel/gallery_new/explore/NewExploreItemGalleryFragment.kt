/*
 * Base for explore-item galleries: it reads typed params of type T from the fragment argument
 * keyed "ExploreItemParams" and builds a back-arrow toolbar titled by the subclass's
 * getToolbarTitle. After the base view setup, the root view's background is set to black.
 */
package mobi.garlavel.gallery_new.explore

import android.graphics.Color
import android.os.Bundle
import android.view.View

import co.briroto.x.R
import app.util2.fragmentArgument
import navigation.NavigationIcon
import mobi.garlavel.gallery.explore.ExploreItemParams
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.main.toolbar.ToolbarConfig

abstract class NewExploreItemGalleryFragment<T : ExploreItemParams> : NewGalleryFragment() {

    protected val exploreItemParams: T by fragmentArgument("ExploreItemParams")

    override fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder {
        return super.createToolbarBuilder()
            .titleEnabled(true)
            .title(getToolbarTitle())
            .navigationIconRes(R.drawable.ic_arrow_left_24)
            .layout(0)
            .navigationIcon(NavigationIcon.BACK)
    }

    protected abstract fun getToolbarTitle(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the view already exists.
        requireView().setBackgroundColor(Color.BLACK)
    }
}
