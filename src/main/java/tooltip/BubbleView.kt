/*
 * Draws a tooltip bubble: a filled rounded rectangle with optional triangular arrows on any side,
 * around an inflated layout of icon, title, subtitle and action image. Builder collects optional
 * settings, and build() hands itself to the constructor. The constructor's init inflates the
 * layout, copies the builder's values onto the child views, paint and arrow list, sets padding,
 * and wires clicks to the builder's listener. onSizeChanged insets the bubble rectangle from each
 * side, more where an arrow sits, and onDraw fills it and then draws each arrow, aimed at the
 * target's centre when one is set.
 */
package tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import callbacks.ScreenCallbacks
import co.`milavia`.utils.R
import java.lang.ref.WeakReference
import math.roundFloatToInt
import tooltip.Arrow.ArrowPosition
import ui.animation.DimensionConverter

class BubbleView(context: Context, builder: Builder) : ConstraintLayout(context) {

    companion object {
        /**
         * Leg length of the bottom and side arrows and half the base of the top arrow, in pixels.
         */
        private val arrowWidth: Int = DimensionConverter.dpToPx(8.5f)
        private val cornerRadius: Float = DimensionConverter.dpToPx(12f).toFloat()

        private val paddingVerticalLarge: Int = DimensionConverter.dpToPx(18f)
        private val paddingVerticalSmall: Int = DimensionConverter.dpToPx(16.5f)
        private val paddingHorizontalSmall: Int = DimensionConverter.dpToPx(20f)
        private val paddingHorizontalLarge: Int = DimensionConverter.dpToPx(21.5f)
        /**
         * Inset of the bubble edge on sides that carry an arrow; arrows are anchored on that edge,
         * so their tips reach into this margin.
         */
        private val arrowOffset: Int = DimensionConverter.dpToPx(13.5f)
        /**
         * Inset of the bubble edge on sides without an arrow, and the first term of arrowMargin.
         */
        private val minOffset: Int = DimensionConverter.dpToPx(12f)
        /**
         * Band along each edge inside which a target counts as near a corner; in dp it is about 12
         * + 5.7 + 12, with the middle term rounded after conversion to pixels.
         */
        private val arrowMargin: Int = minOffset + (arrowWidth * 2f / 3).roundFloatToInt() + DimensionConverter.dpToPx(12f)
    }

    private var contentView: View? = null
    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var actionView: ImageView? = null
    private var containerView: ConstraintLayout? = null
    private var targetRect: RectF? = null

    /**
     * Path.addRoundRect reads eight values, an x and a y radius per corner, so all four corners
     * share cornerRadius.
     */
    private val cornerRadii = FloatArray(8) { cornerRadius }
    /**
     * The fill defaults to white; setBackground replaces the colour when the builder has one.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = 4f
        color = ContextCompat.getColor(context, android.R.color.white)
    }
    private val bubbleRect = RectF()
    private val roundRectPath = Path()
    private val arrowPath = Path()

    /**
     * setBackground replaces this with the builder's own list rather than a copy, so later
     * setArrowPositions calls on that builder change what later layout and drawing use.
     */
    private var arrowPositions: ArrayList<ArrowPosition> = ArrayList()

    /**
     * initialize must run first because setAttributes writes into the views it looks up; before
     * that those fields are null and every ?.let below is skipped.
     */
    init {
        initialize()
        setAttributes(builder)
        setBubbleListener(builder)
    }

    /**
     * setBackground has to run before setPadding, because the padding depends on the arrow list
     * that setBackground stores.
     */
    private fun setAttributes(builder: Builder) {
        setImages(builder)
        setTextContent(builder)
        setBackground(builder)
        setPadding()
    }

    /**
     * A view is shown only when the builder has a drawable for it; otherwise it keeps the
     * visibility the layout gives it.
     */
    private fun setImages(builder: Builder) {
        iconView?.let { iconView ->
            builder.getLeftImage()?.let {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(it)
            }
        }

        actionView?.let { actionView ->
            builder.getImage()?.let {
                actionView.visibility = View.VISIBLE
                actionView.setImageDrawable(it)
            }
            // disabled is nullable, so only an explicit true hides the action, and INVISIBLE still
            // keeps its space in the layout.
            if (builder.isDisabled() == true) {
                actionView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Sizes are applied as sp, and the single text colour is applied to both title and subtitle.
     */
    private fun setTextContent(builder: Builder) {
        titleView?.let { titleView ->
            builder.getTitle()?.let {
                titleView.visibility = View.VISIBLE
                titleView.text = it
            }
            builder.getTitleSize()?.let {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            }
            builder.getTextColor()?.let {
                titleView.setTextColor(it)
            }
        }

        subtitleView?.let { subtitleView ->
            builder.getSubtitle()?.let {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = it
                subtitleView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                subtitleView.includeFontPadding = false
            }
            builder.getSubtitleSize()?.let {
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            }
            builder.getTextColor()?.let {
                subtitleView.setTextColor(it)
            }
        }
    }

    private fun setBackground(builder: Builder) {
        builder.getBackgroundColor()?.let {
            fillPaint.color = it
        }
        arrowPositions = builder.getArrowPositions()
        targetRect = builder.getTargetRect()
    }

    /**
     * A side gets the large padding when an arrow sits on it; with only a TOP arrow, top is 18dp,
     * bottom 16.5dp and both sides 20dp.
     */
    private fun setPadding() {
        setPadding(
            getPaddingFor(ArrowPosition.LEFT),
            getPaddingFor(ArrowPosition.TOP),
            getPaddingFor(ArrowPosition.RIGHT),
            getPaddingFor(ArrowPosition.BOTTOM)
        )
    }

    /**
     * The lambdas ask the builder for its listener at click time, so a null listener makes the
     * click do nothing.
     */
    private fun setBubbleListener(builder: Builder) {
        actionView?.setOnClickListener { onActionClicked(builder, it) }
        contentView?.setOnClickListener { onBubbleClicked(builder, it) }
    }

    private fun initialize() {
        // ViewGroups skip onDraw by default; without this the bubble and its arrows would never be
        // painted.
        setWillNotDraw(false)
        inflateLayout()
        findViews()
    }

    /**
     * A tap on the bubble body calls onShow, and a tap on the action image calls onHide; the
     * clicked view is not used.
     */
    private fun onBubbleClicked(builder: Builder, it: View) {
        builder.getListener()?.onShow()
    }

    private fun onActionClicked(builder: Builder, view: View) {
        builder.getListener()?.onHide()
    }

    private fun findViews() {
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.subtitle)
        actionView = findViewById(R.id.action)
        containerView = findViewById(R.id.container)
    }

    private fun inflateLayout() {
        // With this view as root, the layout is attached here and the returned view is the bubble
        // itself, so the content click listener covers the whole bubble.
        contentView = inflate(context, R.layout.view_bubble, this)
    }

    /**
     * Example: a 300px width with only a LEFT arrow gives left = arrowOffset, right = 300 -
     * minOffset, top = minOffset and bottom = height - minOffset.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val left = getArrowInset(ArrowPosition.LEFT)
        val top = getArrowInset(ArrowPosition.TOP)
        val right = width.toFloat() - getArrowInset(ArrowPosition.RIGHT)
        val bottom = height.toFloat() - getArrowInset(ArrowPosition.BOTTOM)
        bubbleRect.set(left, top, right, bottom)
    }

    /**
     * Children draw after onDraw, so text and images sit on top of the fill; arrows are drawn in
     * list order, and a repeated position is drawn twice.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        arrowPositions.forEach {
            drawArrow(canvas, it, targetRect)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        // The path is rebuilt on every draw from bubbleRect, which onSizeChanged keeps current.
        roundRectPath.reset()
        roundRectPath.addRoundRect(
            bubbleRect, cornerRadii, Path.Direction.CW
        )

        canvas.drawPath(roundRectPath, fillPaint)
    }

    // Appearance
    private fun getPaddingFor(arrowPosition: ArrowPosition): Int {
        // LEFT and RIGHT use the horizontal pair of paddings, and TOP and BOTTOM use the vertical
        // pair.
        val isHorizontal = arrowPosition == ArrowPosition.LEFT || arrowPosition == ArrowPosition.RIGHT
        val largePadding = if (isHorizontal) paddingHorizontalLarge else paddingVerticalLarge
        val smallPadding = if (isHorizontal) paddingHorizontalSmall else paddingVerticalSmall
        return if (arrowPosition in arrowPositions) largePadding else smallPadding
    }

    private fun getArrowInset(arrowPosition: ArrowPosition): Float {
        // This matches the arrow anchors in drawArrow, which sit arrowOffset in from an arrowed
        // edge, so each arrow starts on the bubble's edge.
        return if (arrowPosition in arrowPositions) arrowOffset.toFloat() else minOffset.toFloat()
    }

    // Arrows
    private fun drawArrow(
        canvas: Canvas,
        arrowPosition: ArrowPosition,
        targetViewLocationOnScreen: RectF?
    ) {
        // For top and bottom arrows y is the bubble edge and x follows the target; for side arrows
        // x is the edge and y follows the target. Without a target the arrow is centred on its
        // side.
        var y: Int
        var x: Int
        // Only computeArrowX sets this, for top and bottom arrows, and drawArrowShape passes it on
        // only to the bottom arrow.
        var isNeedHorizontalFlip = false

        when (arrowPosition) {
            ArrowPosition.BOTTOM -> {
                x = targetViewLocationOnScreen?.let {
                    computeArrowX(targetViewLocationOnScreen) {
                        isNeedHorizontalFlip = it
                    }
                } ?: (width / 2)
                y = height - arrowOffset
            }

            ArrowPosition.TOP -> {
                x = targetViewLocationOnScreen?.let {
                    computeArrowX(targetViewLocationOnScreen) {
                        isNeedHorizontalFlip = it
                    }
                } ?: (width / 2)
                y = arrowOffset
            }

            ArrowPosition.LEFT -> {
                x = arrowOffset
                y = targetViewLocationOnScreen?.let {
                    computeArrowY(targetViewLocationOnScreen)
                } ?: (height / 2)
            }

            ArrowPosition.RIGHT -> {
                x = width - arrowOffset
                y = targetViewLocationOnScreen?.let {
                    computeArrowY(targetViewLocationOnScreen)
                } ?: (height / 2)
            }
        }

        drawArrowShape(canvas, fillPaint, x, y, arrowPosition, isNeedHorizontalFlip)
    }

    private fun computeArrowY(targetViewLocationOnScreen: RectF): Int {
        // A target centred in the bottom or top arrowMargin band pins the arrow to that band's
        // inner edge. Otherwise y is the target's centre less the DimensionConverter.getViewY
        // offset. Example: offset 100, height 400, arrowMargin 60 and centreY 260 give 260 - 100 =
        // 160.
        return when {
            isTargetAtBottom(targetViewLocationOnScreen) -> {
                height - arrowMargin
            }

            isTargetAtTop(targetViewLocationOnScreen) -> {
                arrowMargin
            }

            else -> {
                val constantOffset = DimensionConverter.getViewY(this)
                val centerPosition = targetViewLocationOnScreen.centerY()
                (centerPosition - constantOffset).roundFloatToInt()
            }
        }
    }

    private fun computeArrowX(targetViewLocationOnScreen: RectF, setHorizontalFlip: (Boolean) -> Unit): Int {
        // Right is checked before left, so when both bands overlap on a bubble narrower than 2 *
        // arrowMargin, the right case wins. Near the right edge the arrow leans left of its
        // anchor, and near the left edge it is flipped to lean right. In between it stays
        // unflipped.
        return when {
            isTargetAtRight(targetViewLocationOnScreen) -> {
                setHorizontalFlip(false)
                width - arrowMargin
            }

            isTargetAtLeft(targetViewLocationOnScreen) -> {
                setHorizontalFlip(true)
                arrowMargin
            }

            else -> {
                val constantOffset = DimensionConverter.getViewX(this)
                val centerPosition = targetViewLocationOnScreen.centerX()
                (centerPosition - constantOffset).roundFloatToInt()
            }
        }
    }

    private fun isTargetAtLeft(targetViewLocationOnScreen: RectF): Boolean {
        val constantOffset = DimensionConverter.getViewX(this)
        // True when the target's centre lies left of the getViewX offset plus arrowMargin; the
        // other three checks use the same band against their own edges.
        return targetViewLocationOnScreen.centerX() < constantOffset + arrowMargin
    }

    private fun isTargetAtRight(targetViewLocationOnScreen: RectF): Boolean {
        val constantOffset = DimensionConverter.getViewX(this)
        return targetViewLocationOnScreen.centerX() > constantOffset + width - arrowMargin
    }

    private fun isTargetAtTop(targetViewLocationOnScreen: RectF): Boolean {
        val constantOffset = DimensionConverter.getViewY(this)
        return targetViewLocationOnScreen.centerY() < constantOffset + arrowMargin
    }

    private fun isTargetAtBottom(targetViewLocationOnScreen: RectF): Boolean {
        val constantOffset = DimensionConverter.getViewY(this)
        return targetViewLocationOnScreen.centerY() > constantOffset + height - arrowMargin
    }

    private fun drawArrowShape(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        y: Int,
        arrowPosition: ArrowPosition,
        isNeedHorizontalFlip: Boolean
    ) {
        when (arrowPosition) {
            ArrowPosition.BOTTOM -> {
                drawBottomArrow(canvas, paint, x, y, arrowWidth, isNeedHorizontalFlip)
            }

            ArrowPosition.LEFT -> {
                drawLeftArrow(canvas, paint, x, y, arrowWidth)
            }

            ArrowPosition.RIGHT -> {
                drawRightArrow(canvas, paint, x, y, arrowWidth)
            }

            ArrowPosition.TOP -> {
                drawTopArrow(canvas, paint, x, y, arrowWidth)
            }
        }
    }

    private fun drawBottomArrow(canvas: Canvas, paint: Paint, x: Int, y: Int, width: Int, isNeedHorizontalFlip: Boolean) {
        arrowPath.reset()

        // Draws a right triangle with legs of length width: one leg runs straight down from the
        // anchor, and the other runs along the bubble edge, to the left by default or to the right
        // when flipped.
        val xX = x.toFloat()
        val xWidth = width.toFloat()
        val yY = y.toFloat()

        if (isNeedHorizontalFlip) {
            arrowPath.moveTo(x + xWidth, yY)
            arrowPath.lineTo(xX, yY + xWidth)
            arrowPath.lineTo(xX, yY)
            arrowPath.lineTo(x + xWidth, yY)
        } else {
            arrowPath.moveTo(x - xWidth, yY)
            arrowPath.lineTo(xX, yY + xWidth)
            arrowPath.lineTo(xX, yY)
            arrowPath.lineTo(x - xWidth, yY)
        }
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    private fun drawLeftArrow(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        y: Int,
        width: Int
    ) {
        arrowPath.reset()

        val xX = x.toFloat()
        val yY = y.toFloat()
        val xWidth = width.toFloat()

        // Tip at (x - width, y), outside the left edge, with one leg along the edge from y - width
        // down to y.
        arrowPath.moveTo(xX, yY - xWidth)
        arrowPath.lineTo(xX - xWidth, y.toFloat())
        arrowPath.lineTo(xX, y.toFloat())
        arrowPath.lineTo(xX, yY - xWidth)

        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    private fun drawRightArrow(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        y: Int,
        width: Int
    ) {
        arrowPath.reset()

        val xX = x.toFloat()
        val yY = y.toFloat()
        val xWidth = width.toFloat()

        // Mirror of the left arrow: the tip is at (x + width, y), outside the right edge, with one
        // leg along the edge above the anchor.
        arrowPath.moveTo(xX, yY - xWidth)
        arrowPath.lineTo(xX + xWidth, yY)
        arrowPath.lineTo(xX, yY)
        arrowPath.lineTo(xX, yY - xWidth)

        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    private fun drawTopArrow(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        y: Int,
        width: Int
    ) {
        arrowPath.reset()

        val xX = x.toFloat()
        val yY = y.toFloat()
        val xWidth = width.toFloat()

        // the base of the arrow reaches 25 px below its anchor, into the bubble
        arrowPath.moveTo(xX - xWidth, yY + 25)
        // The tip rises width above the anchor, and the base spans 2 * width, lying inside the
        // fill below the top edge.
        arrowPath.lineTo(xX, yY - xWidth)
        arrowPath.lineTo(xX + xWidth, yY + 25)
        arrowPath.lineTo(xX - xWidth, yY + 25)

        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    /**
     * Collects optional bubble settings; unset values stay null and leave the layout defaults in
     * place.
     */
    class Builder {

        private var targetRect: RectF? = null

        lateinit var context: WeakReference<Context>
        private var leftImage: Drawable? = null
        private var disabled: Boolean? = null
        private var title: String? = null
        private var subtitle: String? = null
        private var image: Drawable? = null
        private var backgroundColor: Int? = null
        private var textColor: Int? = null
        private var titleSize: Int? = null
        private var subtitleSize: Int? = null
        private var listener: ScreenCallbacks? = null
        private var arrowPositions: ArrayList<ArrowPosition> = arrayListOf()

        fun setContext(context: Context): Builder {
            this.context = WeakReference(context)
            return this
        }

        fun setLeftImage(image: Drawable?): Builder {
            this.leftImage = image
            return this
        }

        fun setDisabled(isDisabled: Boolean): Builder {
            this.disabled = isDisabled
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setSubtitle(subtitle: String?): Builder {
            this.subtitle = subtitle
            return this
        }

        fun setImage(image: Drawable?): Builder {
            this.image = image
            return this
        }

        fun setBackgroundColor(backgroundColor: Int?): Builder {
            this.backgroundColor = backgroundColor
            return this
        }

        fun setTitleSize(textSize: Int?): Builder {
            this.titleSize = textSize
            return this
        }

        fun setSubtitleSize(textSize: Int?): Builder {
            this.subtitleSize = textSize
            return this
        }

        fun setListener(listener: ScreenCallbacks?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Copies the given positions into the builder's own list and replaces any earlier ones;
         * duplicates are kept, and each one is drawn.
         */
        fun setArrowPositions(arrowPosition: List<ArrowPosition>): Builder {
            this.arrowPositions.clear()
            this.arrowPositions.addAll(arrowPosition)
            return this
        }

        /**
         * The rectangle is stored as given, so any later change to it by the caller moves the
         * arrows on the next draw.
         */
        fun setTargetRect(targetViewLocationOnScreen: RectF): Builder {
            this.targetRect = targetViewLocationOnScreen
            return this
        }

        fun setTextColor(textColor: Int?): Builder {
            this.textColor = textColor
            return this
        }

        /**
         * setContext must be called first, or reading the lateinit field throws. The context must
         * also still be reachable through the weak reference, or the !! throws.
         */
        fun build(): BubbleView {
            return BubbleView(context.get()!!, this)
        }

        // Getters
        fun getLeftImage(): Drawable? = leftImage

        fun isDisabled(): Boolean? = disabled

        fun getTitle(): String? = title

        fun getTitleSize(): Int? = titleSize

        fun getTextColor(): Int? = textColor

        fun getSubtitle(): String? = subtitle

        fun getImage(): Drawable? = image

        fun getBackgroundColor(): Int? = backgroundColor

        fun getSubtitleSize(): Int? = subtitleSize

        fun getListener(): ScreenCallbacks? = listener

        /**
         * Returns the live list, not a copy, and BubbleView keeps it as its own arrow list.
         */
        fun getArrowPositions(): ArrayList<ArrowPosition> = arrowPositions

        fun getTargetRect(): RectF? = targetRect
    }

}
