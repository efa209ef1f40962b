package adapter

/**
 * A list row that is only a gradient placeholder (a shimmer while prices and features load): it carries the gradient's
 * colours and corner radius, which BadgeAnimationBinder paints and animates.
 */
abstract class BadgeGradient : ListItem {
    abstract val colors: List<Int>
    abstract val radius: Float
}
