/*
 * Chooses which call-to-action button, if any, to show for the current ad state inside an animated
 * visibility block. The state comes from a Compose State, so when it changes, this recomposes and
 * chooses again. Both shown branches pass the same text, description, color and callbacks to a
 * content class, and report actions through onAction with the CTA action type.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.AdActionButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.state.AdState
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.VolumeChangeEvent

internal class AnimatedCtaContent(
    private val onAction: (VolumeChangeEvent) -> Unit,
    private val adState: State<AdState?>,
    private val text: String,
    private val description: String,
    private val color: Long,
    private val onClick: () -> Unit,
    private val onFallbackClick: (() -> Unit)?
) {
    @Composable
    private fun renderAdState(scope: AnimatedVisibilityScope) {
        // Reading value here subscribes this composable to the state; any state other than the two
        // CTA ones, including null, renders nothing.
        val currentAdState = adState.value
        when (currentAdState) {
            is AdState.AdStateCtaReady -> {
                AdActionButton(type = VolumeChangeEvent.AdActionType.CTA, onAction = onAction) {
                    CtaButtonContent(text, description, color, onClick, onFallbackClick)(it)
                }
            }
            is AdState.AdStateCtaPending -> {
                AdActionButton(type = VolumeChangeEvent.AdActionType.CTA, onAction = onAction) {
                    CtaFallbackButtonContent(text, description, color, onClick, onFallbackClick)(it)
                }
            }
            else -> { /* Do nothing */
            }
        }
    }

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        renderAdState(scope)
    }
}
