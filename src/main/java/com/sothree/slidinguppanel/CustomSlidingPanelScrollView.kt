package com.sothree.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The scrolling body of the ban popup's sliding panel (set as the panel's scrollable view): it
 * scrolls its content and lets the panel drag only once it is scrolled to the top.
 */
class CustomSlidingPanelScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs)
