package app.view.ext

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

// Extension function to inflate a layout in a ViewGroup
fun ViewGroup.inflate(
    layoutId: Int,
    attachToRoot: Boolean = false
): View = LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
