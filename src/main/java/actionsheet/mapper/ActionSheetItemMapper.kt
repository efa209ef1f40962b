/*
 * Turns an action sheet feature state into the renderer's model, with one adapter item per
 * ActionSheetAction, in state order. createItem picks the item type, then gets resource ids from
 * iconFor and titleFor. For common items only, it also gets a color from colorFor. Colors come
 * from ResourceProvider once per mapper, on first use, and are reused for every later state.
 * Because the mapper is a (State) -> Model function, it can be passed or called like a lambda.
 */
package actionsheet.mapper

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import app.actionitems.BoostActionAdapterItem
import app.actionitems.CommonActionAdapterItem
import app.actionitems.PremiumSaveActionAdapterItem
import app.actionsheet.ActionSheetAction
import app.util2.lazyNone
import feature.ActionSheetFeature
import mobi.garlavel.actionsheet.impl.R
import renderer.ActionSheetRenderer
import resources.ResourceProvider
import mobi.garlavel.actionsheet.api.R as ApiR
import mobi.garlavel.designsystem.R as DesignSystemR

internal class ActionSheetItemMapper(
    private val resources: ResourceProvider,
) : (ActionSheetFeature.State) -> ActionSheetRenderer.Model {

    /**
     * Resolved on the first common item that needs it, then cached for the lifetime of this
     * mapper.
     */
    private val primaryColor by lazy {
        resolvePrimaryColor()
    }

    private val secondaryColor by lazy {
        resolveSecondaryColor()
    }

    /**
     * Only premium-save items read this, so the three colors stay unresolved until PREMIUM_SAVE or
     * NO_WATERMARK_PREMIUM_SAVE appears in a state.
     */
    private val subscriptionColors: List<Int> by lazyNone {
        resolveSubscriptionColors()
    }

    private fun resolvePrimaryColor(): Int = resources.getColor(DesignSystemR.color.p)

    private fun resolveSecondaryColor(): Int = resources.getColor(DesignSystemR.color.d)

    private fun resolveSubscriptionColors(): List<Int> {
        return listOf(
            co.telralio.subscriptions.common.R.color.a,
            co.telralio.subscriptions.common.R.color.b,
            co.telralio.subscriptions.common.R.color.c,
        ).map { resouceId ->
            resources.getColor(resouceId)
        }
    }

    // Destructive actions are highlighted with the secondary color
    private fun colorFor(action: ActionSheetAction) = when (action) {
        // These four constants share one branch. For example, REPORT yields secondaryColor, while
        // COPY or PIN falls to else and gets primaryColor. createItem never calls this for BOOST
        // or the premium saves.
        ActionSheetAction.DELETE,
        ActionSheetAction.REPORT,
        ActionSheetAction.BLOCK_USER,
        ActionSheetAction.BAN,
        -> secondaryColor

        else -> primaryColor
    }

    @DrawableRes
    private fun iconFor(action: ActionSheetAction) = when (action) {
        ActionSheetAction.COPY -> R.drawable.c
        ActionSheetAction.SAVE -> R.drawable.i
        ActionSheetAction.REPUBLISH -> R.drawable.g
        ActionSheetAction.REPUBLISHED -> R.drawable.h
        ActionSheetAction.SUMMARY -> R.drawable.k
        ActionSheetAction.DELETE -> R.drawable.e
        ActionSheetAction.REPORT -> R.drawable.f
        ActionSheetAction.BLOCK_USER -> R.drawable.a
        ActionSheetAction.PIN -> R.drawable.d
        ActionSheetAction.UNPIN -> R.drawable.l
        ActionSheetAction.BAN -> R.drawable.a
        // ID_NULL (0) means no resource. BOOST becomes a BoostActionAdapterItem without any icon
        // or title lookup, so neither this value nor the BOOST value in titleFor is read.
        ActionSheetAction.BOOST -> ResourcesCompat.ID_NULL
        ActionSheetAction.MAKE_A_MEME -> R.drawable.j
        ActionSheetAction.CHAT -> R.drawable.b
        ActionSheetAction.PREMIUM_SAVE -> R.drawable.i
        ActionSheetAction.NO_WATERMARK_SAVE -> R.drawable.i
        ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE -> R.drawable.i
    }

    @StringRes
    private fun titleFor(action: ActionSheetAction) = when (action) {
        ActionSheetAction.COPY -> ApiR.string.d
        ActionSheetAction.SAVE -> ApiR.string.h
        ActionSheetAction.REPUBLISH -> ApiR.string.f
        ActionSheetAction.REPUBLISHED -> ApiR.string.g
        ActionSheetAction.SUMMARY -> ApiR.string.k
        ActionSheetAction.DELETE -> ApiR.string.e
        ActionSheetAction.REPORT -> ApiR.string.a
        ActionSheetAction.BLOCK_USER -> ApiR.string.b
        ActionSheetAction.PIN -> ApiR.string.m
        ActionSheetAction.UNPIN -> ApiR.string.n
        ActionSheetAction.BAN -> ApiR.string.l
        ActionSheetAction.BOOST -> ResourcesCompat.ID_NULL
        ActionSheetAction.MAKE_A_MEME -> ApiR.string.j
        ActionSheetAction.CHAT -> ApiR.string.c
        ActionSheetAction.PREMIUM_SAVE -> ApiR.string.h
        ActionSheetAction.NO_WATERMARK_SAVE -> ApiR.string.i
        ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE -> ApiR.string.i
    }

    @Suppress("CyclomaticComplexMethod")
    private fun createItem(action: ActionSheetAction) = when (action) {
        ActionSheetAction.BOOST -> BoostActionAdapterItem(action)
        ActionSheetAction.PREMIUM_SAVE,
        ActionSheetAction.NO_WATERMARK_PREMIUM_SAVE,
        -> {
            PremiumSaveActionAdapterItem(
                actionType = action,
                gradientColors = subscriptionColors,
                icon = iconFor(action = action),
                title = titleFor(action = action),
            )
        }

        else -> CommonActionAdapterItem(
            actionType = action,
            icon = iconFor(action),
            title = titleFor(action = action),
            color = colorFor(action = action),
        )
    }

    /**
     * Maps state.items one to one and keeps their order. An empty list gives a model with no
     * items, and a repeated action yields a repeated item.
     */
    override fun invoke(state: ActionSheetFeature.State): ActionSheetRenderer.Model {
        return ActionSheetRenderer.Model(
            items = state.items.map(::createItem),
        )
    }
}
