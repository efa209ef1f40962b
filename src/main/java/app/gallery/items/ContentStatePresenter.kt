/*
 * Turns a content loading state and a thumbnail state into the visibility of three views on one
 * ProgressController: progress, content and button. update is the only public entry, and
 * applyState chooses the path. When no thumbnail is to be shown, the content state is applied as
 * it is. When the thumbnail needs blur, only its status drives the views. Otherwise the content
 * state is first adjusted, so that loading or an error over a shown thumbnail keeps the content
 * visible.
 */
package app.gallery.items

import kotlin.NoWhenBranchMatchedException
import thumbnail2.ThumbnailState
import thumbnail2.ThumbnailStatus
import upgrade.state.ErrorState
import upgrade.state.ErrorWhileShowingState
import upgrade.state.LoadingState
import upgrade.state.LoadingWhileShownState
import upgrade.state.ProgressController
import upgrade.state.ScreenState
import upgrade.state.ShownState
import upgrade.state.UndefinedState

class ContentStatePresenter(
    private val stateView: ProgressController,
    private val progressDelayMillis: Long
) {
    /**
     * Plain LoadingState shows progress at once. The other states set all three views explicitly,
     * so the result never depends on what was shown before.
     */
    private fun applyContentState(holder: ProgressController, state: ScreenState) {
        if (state == LoadingState) {
            holder.setProgressVisibility(true)
            holder.setContentVisibility(true)
            holder.setButtonVisibility(false)
        } else if (state == LoadingWhileShownState) {
            holder.setContentVisibility(true)
            // Content is already on screen in this state, so progress is requested with
            // progressDelayMillis instead of immediately.
            holder.setProgressVisibility(true, progressDelayMillis)
            holder.setButtonVisibility(false)
        } else if (state == ShownState) {
            holder.setProgressVisibility(false)
            holder.setContentVisibility(true)
            holder.setButtonVisibility(false)
        } else if (state is ErrorState) {
            holder.setProgressVisibility(false)
            holder.setContentVisibility(false)
            holder.setButtonVisibility(true)
        } else if (state is ErrorWhileShowingState) {
            holder.setProgressVisibility(false)
            holder.setContentVisibility(true)
            holder.setButtonVisibility(true)
        } else if (state == UndefinedState) {
        } else {
            // Any other ScreenState subtype throws, so a new state type needs its own branch here.
            throw NoWhenBranchMatchedException()
        }
    }

    private fun applyThumbStatus(holder: ProgressController, state: ThumbnailState) {
        when (state.status) {
            ThumbnailStatus.LOADING -> {
                holder.setProgressVisibility(true)
                holder.setButtonVisibility(false)
                holder.setContentVisibility(false)
            }
            // NOT_LOADED and UNDEFINED both hide every view, the same as LOADING except that
            // progress stays hidden.
            ThumbnailStatus.NOT_LOADED -> {
                holder.setProgressVisibility(false)
                holder.setButtonVisibility(false)
                holder.setContentVisibility(false)
            }
            ThumbnailStatus.SHOWN -> {
                holder.setProgressVisibility(false)
                holder.setButtonVisibility(false)
                holder.setContentVisibility(true)
            }
            ThumbnailStatus.UNDEFINED -> {
                holder.setProgressVisibility(false)
                holder.setButtonVisibility(false)
                holder.setContentVisibility(false)
            }
        }
    }

    private fun resolveContentState(
        contentState: ScreenState,
        thumbState: ThumbnailState
    ): ScreenState {
        // Example: a SHOWN thumbnail with LoadingState gives LoadingWhileShownState, which keeps
        // content visible and delays progress. A SHOWN thumbnail with ErrorState(code, text) gives
        // ErrorWhileShowingState with the same code and text, which keeps content and shows the
        // button. Every other pairing passes through unchanged.
        if (thumbState.status === ThumbnailStatus.SHOWN) {
            if (contentState == LoadingState) {
                return LoadingWhileShownState
            }
            if (contentState is ErrorState) {
                return ErrorWhileShowingState(
                    contentState.code, contentState.text
                )
            }
        }
        return contentState
    }

    private fun applyState(
        holder: ProgressController,
        contentState: ScreenState,
        thumbState: ThumbnailState
    ) {
        // needToBlur is consulted only when shouldShowThumb is true. A blurred thumbnail ignores
        // the content state entirely.
        if (thumbState.shouldShowThumb) {
            if (thumbState.needToBlur) {
                applyThumbStatus(holder, thumbState)
            } else {
                val resolvedState = resolveContentState(contentState, thumbState)
                applyContentState(holder, resolvedState)
            }
        } else {
            applyContentState(holder, contentState)
        }
    }

    fun update(contentState: ScreenState, thumbState: ThumbnailState) {
        applyState(stateView, contentState, thumbState)
    }
}
