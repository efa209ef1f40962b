package tooltip

/** The tooltip's pointer: which side of the bubble it sits on, facing the target view. */
object Arrow {
    enum class ArrowPosition { LEFT, TOP, RIGHT, BOTTOM }
}
