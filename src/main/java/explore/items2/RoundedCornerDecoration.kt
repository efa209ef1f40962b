/*
 * Paints card-coloured backgrounds behind RecyclerView rows before the rows draw themselves. For
 * each attached child, onDraw resolves the holder type of that child and of its two neighbours,
 * then picks a shape. Feature rows are always fully rounded, runs of adjacent decoration rows form
 * one card with only its outer corners rounded, and other rows get no background. The helpers
 * share one Path that is reset on each call.
 */
package explore.items2

import adapter.item.FeatureAdapterItem
import adapter.item.UserDecoration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import mobi.garlavel.designsystem.R
import recycler.resolveItemViewHolderType

class RoundedCornerDecoration(root: View) : RecyclerView.ItemDecoration() {

    /**
     * Corner radius in pixels, converted once from 12dp when the decoration is built.
     */
    private val radius = DimensUtils.dpToPx(12.0f)

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = root.context.getColor(R.color.cardBackground)
    }
    private val path = Path()
    /**
     * Row types that join with neighbours of these types into one card. Membership is checked by
     * class, so a Badge next to an AppIcon still joins.
     */
    private val itemTypes = setOf(
        UserDecoration.Badge::class,
        UserDecoration.AppIcon::class,
        UserDecoration.GarviVo::class,
        UserDecoration.ZenraDor::class
    )

    /**
     * Radii come in pairs clockwise from top-left, so the four leading zeros keep the top corners
     * square and only the bottom two are rounded.
     */
    private fun drawBottomRoundRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float,
        paint: Paint
    ) {
        path.reset()
        path.addRoundRect(
            left,
            top,
            right,
            bottom,
            floatArrayOf(
                0.0f,
                0.0f,
                0.0f,
                0.0f,
                rx,
                ry,
                rx,
                ry,
            ),
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }

    /**
     * Mirror of drawBottomRoundRect: the radii fill the top-left and top-right pairs, leaving the
     * bottom corners square.
     */
    private fun drawTopRoundRect(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        rx: Float,
        ry: Float,
        paint: Paint
    ) {
        path.reset()
        path.addRoundRect(
            left,
            top,
            right,
            bottom,
            floatArrayOf(
                rx,
                ry,
                rx,
                ry,
                0.0f,
                0.0f,
                0.0f,
                0.0f,
            ),
            Path.Direction.CW
        )
        canvas.drawPath(path, paint)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)!!
            val currentType = parent.resolveItemViewHolderType(child)
            // getChildAt returns null outside 0 until childCount, so the first and last attached
            // children get a null neighbour type, which is never in itemTypes. For three stacked
            // Badge rows, the first is top-rounded, the middle is square and the last is
            // bottom-rounded; a lone Badge is fully rounded.
            val prevType = parent.getChildAt(i - 1)
                ?.let { parent.resolveItemViewHolderType(it) }
            val nextType = parent.getChildAt(i + 1)
                ?.let { parent.resolveItemViewHolderType(it) }

            val top = child.top.toFloat()
            val bottom = child.bottom.toFloat()
            val left = child.left.toFloat()
            val right = child.right.toFloat()

            // Neighbouring decoration items form one card: only its outer corners are rounded.
            when {
                currentType == FeatureAdapterItem::class -> {
                    c.drawRoundRect(left, top, right, bottom, radius, radius, paint)
                }
                currentType in itemTypes && prevType !in itemTypes && nextType !in itemTypes -> {
                    c.drawRoundRect(left, top, right, bottom, radius, radius, paint)
                }
                currentType in itemTypes && prevType !in itemTypes && nextType in itemTypes -> {
                    drawTopRoundRect(c, left, top, right, bottom, radius, radius, paint)
                }
                currentType in itemTypes && prevType in itemTypes && nextType !in itemTypes -> {
                    drawBottomRoundRect(c, left, top, right, bottom, radius, radius, paint)
                }
                currentType in itemTypes && prevType in itemTypes && nextType in itemTypes -> {
                    c.drawRect(left, top, right, bottom, paint)
                }
            }
        }
    }
}
