/*
 * Gathers the pieces of a VAST ad screen and draws them under one theme. It holds plain values
 * (the ad, a timeout, a gallery component and a renderer config) and seven factory lambdas. Each
 * factory is a composable that returns the composable for one part: controls, skip button, close
 * button, ad-state view, banner, CTA and end card. renderThemedContent must be called from a
 * composable context. It opens AdRendererTheme and hands everything to renderVastContent.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.runtime.Composable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.RendererConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdRendererTheme
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.CtaState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.RenderState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.Ad
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.VolumeChangeEvent
import kotlinx.coroutines.flow.StateFlow
import u.e_2
import v50.z_2

/**
 * Holds the parts of a VAST ad renderer and renders them inside the ad renderer theme.
 * Each composable part is obtained from its provider while composing the themed content.
 */
internal class ThemedVastContent(
    val ad: Ad,
    val timeout: Long,
    val controls: @Composable () -> @Composable (modifier: e_2, isMuted: Boolean, isPaused: Boolean, onVolumeChange: (VolumeChangeEvent, VolumeChangeEvent.AdActionType) -> Unit, onPausedChange: (Boolean) -> Unit) -> Unit,
    val skipButton: @Composable () -> @Composable (modifier: e_2, isMuted: Boolean, isPaused: Boolean, onFinish: () -> Unit, onVolumeChange: (VolumeChangeEvent) -> Unit, skipEnabled: Boolean, skipOffsetMillis: z_2, duration: z_2) -> Unit,
    val closeButton: @Composable () -> @Composable (modifier: e_2, isMuted: Boolean, isPaused: Boolean, onFinish: () -> Unit, onCloseEvent: (VolumeChangeEvent) -> Unit, closeEnabled: Boolean, closeOffsetMillis: z_2, duration: z_2) -> Unit,
    val adStateFlow: @Composable () -> @Composable (modifier: e_2, isMuted: Boolean, adState: StateFlow<Ad.AdState>, onAdStateError: (VolumeChangeEvent) -> Unit, onFinish: () -> Unit) -> Unit,
    val gallery: GalleryComponent,
    val banner: @Composable () -> @Composable (modifier: e_2, isTablet: Boolean, config: RenderState) -> Unit,
    val cta: @Composable () -> @Composable (modifier: e_2, ad: CtaState, onCtaClick: () -> Unit, onVideoClick: () -> Unit) -> Unit,
    val endCard: @Composable () -> @Composable (modifier: e_2, isTablet: Boolean, config: RenderState, onEndCardRendered: (Boolean) -> Unit, onCloseClicked: () -> Unit) -> Unit,
    val config: RendererConfig
) {
    /**
     * Render the ad content with a consistent theme applied.
     */
    @Composable
    fun renderThemedContent() {
        // The factories are called inside this content lambda rather than when the class is built.
        // So they run during composition, see any composition locals the theme provides, and run
        // again whenever this block recomposes.
        AdRendererTheme {
            // Only the seven factories are invoked here, and renderVastContent receives what they
            // return. The ad, timeout, gallery and config are passed through exactly as stored.
            renderVastContent(
                ad = ad,
                timeout = timeout,
                controls = controls(),
                skipButton = skipButton(),
                closeButton = closeButton(),
                adStateFlow = adStateFlow(),
                gallery = gallery,
                banner = banner(),
                cta = cta(),
                endCard = endCard(),
                config = config,
            )
        }
    }
}
