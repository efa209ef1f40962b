package app.geometry

import android.graphics.Rect

fun Rect.intersects(rect: Rect): Boolean {
    return intersects(rect.left, rect.top, rect.right, rect.bottom)
}

/**
 * Checks whether some edge of this rectangle lies on the opposite edge line of [rect]
 */
fun Rect.isAdjacent(rect: Rect): Boolean {
    // Only edge coordinates are compared, so rectangles far apart along the other axis still
    // count.
    return (right == rect.left
            || top == rect.bottom
            || left == rect.right
            || bottom == rect.top)
}
