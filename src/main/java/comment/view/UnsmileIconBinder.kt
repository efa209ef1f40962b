/*
 * Sets the dislike (unsmile) icon of a comment. It uses an active themed drawable when the user
 * unsmiled, otherwise a small icon tinted with the quaternary text color. Both drawables are built
 * once per binder, on first use, and the same instances go to every bound view.
 */
package comment.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.files.DrawableUtils
import app.theme.ThemedResources
import app.util2.lazyNone
import co.briroto.x.R
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.Comment
import reactions.ReactionIcons
import kotlin.Lazy
import lazyinit.LazyFactory

public open class UnsmileIconBinder public constructor(
    context: Context,
    smileResourcesProvider: ReactionIcons,
    private val shortsCriterion: ShortsCriterion
) {
    private val unsmileDrawable: Lazy<Drawable?> =
        lazy(LazyThreadSafetyMode.NONE) { createUnsmileDrawable(context, smileResourcesProvider) }
    private val defaultDrawable: Lazy<Drawable> =
        LazyFactory.create { createDefaultDrawable(context, smileResourcesProvider) }

    public open fun bind(unsmilesImageView: ImageView, comment: Comment) {
        // The view is hidden when shortsCriterion is enabled, yet its drawable is still set.
        unsmilesImageView.visibility = if (!shortsCriterion.isEnabled) View.VISIBLE else View.GONE
        unsmilesImageView.setImageDrawable(if (comment.is_unsmiled) getUnsmileDrawable() else getDefaultDrawable())
    }

    private fun getDefaultDrawable(): Drawable {
        return defaultDrawable.value
    }

    private fun getUnsmileDrawable(): Drawable? {
        return unsmileDrawable.value
    }

    private fun createDefaultDrawable(context: Context, smileResourcesProvider: ReactionIcons): Drawable {
        return DrawableUtils.getTintedDrawable(
            context, smileResourcesProvider.getDislikeSmallIcon(), context.getColor(R.color.text_icons_quaternary)
        )
    }

    /**
     * May return null; binding an unsmiled comment then leaves the ImageView without an image.
     */
    private fun createUnsmileDrawable(context: Context, smileResourcesProvider: ReactionIcons): Drawable? {
        return ThemedResources.getDrawable(context, smileResourcesProvider.getDislikeSmallActiveIcon())
    }
}
