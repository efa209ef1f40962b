package app.caption

import drawables.CroppableDrawable

/**
 * Типизированное представление изображения.
 */
data class ImageSource(val drawable: CroppableDrawable) : MediaSource()
