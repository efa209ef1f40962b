/*
 * Sets one string as both the content description and the state description of a semantics
 * receiver, wrapped as a function value so it can be passed where a semantics lambda is expected.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription

internal class ContentDescriptionSemantics(
    private val description: String
) : (SemanticsPropertyReceiver) -> Unit {
    private fun applyContentDescription(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = description
        semantics.stateDescription = description
    }

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        applyContentDescription(semantics)
    }
}
