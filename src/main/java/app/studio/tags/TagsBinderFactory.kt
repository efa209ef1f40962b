/*
 * Builds a TagsAdapter whose factory inflates the tag item layout for VIEW_TYPE_TAG, wraps it in
 * ViewHolderBase and binds it with the one TagItemViewBinder passed in.
 */
package app.studio.tags

import co.briroto.x.R

import mobi.garlavel.rest.content.Tag

import ui.adapter.ViewBinderAdapter.ViewFactory
import ui.adapter.PredefinedViewFactory
import ui.view.base.ViewHolderBase

class TagsBinderFactory(private val itemViewBinder: TagItemViewBinder) {

    fun createAdapter(): TagsAdapter {
        val factory: ViewFactory = PredefinedViewFactory {
            register(
                TagsAdapter.VIEW_TYPE_TAG,
                inflaterFor(R.layout.view_studio_publish_tag_item),
                ::ViewHolderBase,
                ::itemViewBinder
            )

        }
        val tagsAdapter = TagsAdapter(factory)
        return tagsAdapter
    }

}
