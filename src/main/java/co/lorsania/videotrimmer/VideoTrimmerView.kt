/*
 * Draws a video trim control: a time label above a row of frame thumbnails that cannot be
 * scrolled, with start and end handles, border lines and a playback cursor painted over the
 * children. Trim and cursor times are kept in millis. Each draw turns them into pixel positions by
 * dividing by the video duration, so setVideoDuration needs a positive value before positions mean
 * anything. Touch input runs back the other way: pixels become a fraction of the sliding window,
 * then millis, and listeners are told. touchTarget is set on down, used by move, up and the label
 * drawing, and reset to NOTHING on up or cancel.
 */
package co.`lorsania`.videotrimmer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.R.style
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import boundary.Boundary
import co.briroto.x.R
import ui.frames.FrameAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

class VideoTrimmerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
  LinearLayout(context, attrs, defStyle) {

	
	// Denominator of every millis/pixel conversion; stays 0 until setVideoDuration runs.
	private var videoDurationMillis: Long = 0
	// Written by setTrimPositions, dragBar and finishBarDrag; readable from outside but only set
	// here.
	var startMillis: Long = 0
		private set
	private var endMillis: Long = 0
	// While 0 or below, updateBarPositions leaves the cursor's pixel position as it is.
	private var currentPositionMillis: Long = 0

	// Each handle drawable stays null until its matching *Res setter runs, and drawing skips null
	// drawables.
	private var startActiveBar: Drawable? = null
	private var startInactiveBar: Drawable? = null
	private var endActiveBar: Drawable? = null
	private var endInactiveBar: Drawable? = null
	private var currentPositionBar: Drawable? = null
	// Holds the adapter made by the latest setFrames call.
	private var frameAdapter: FrameAdapter? = null
	// forEach on a CopyOnWriteArrayList walks a snapshot, so a listener may add or remove
	// listeners inside a callback without breaking the loop.
	private val listeners: MutableList<TrimListener> = CopyOnWriteArrayList()

	// Longest trim range in ms; dragBar clamps longer ranges to this length.
	private var maxDuration: Long = 90000
	// Shortest trim range in ms; dragBar rejects moves that would go below it.
	private var minDuration: Long = 1000

	
	// Stroke width and color are set again from the current properties on every draw.
	private val activeBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val inactiveBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
	private val timerCursorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

	// Bar positions in px; negative until the first layout pass
	private var startBarPosition = -1f
	private var endBarPosition = -1f
	// Left edge of the cursor in px; falls back to barWidth, the right edge of a start handle at
	// 0.
	private var currentBarPosition = -1f

	
	// Chosen on ACTION_DOWN and kept for the whole gesture, so a finger that slides off a handle
	// keeps dragging it.
	private var touchTarget = TouchTarget.NOTHING

	// In UTC so a millis count prints as elapsed time, e.g. 75000 gives "1:15"; m is minute of the
	// hour, so 3600000 prints "0:00".
	private val timeFormat = SimpleDateFormat("m:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
	// Reused for every label update instead of making a new Date per draw.
	private val date = Date()

	
	// Each resource setter loads its drawable at once and redraws; readAttributes calls these
	// setters.
	var startActiveBarRes: Int = 0
		set(srcRes) {
			field = srcRes
			startActiveBar = ContextCompat.getDrawable(context, srcRes)
			invalidate()
		}
	var startInactiveBarRes: Int = 0
		set(srcRes) {
			field = srcRes
			startInactiveBar = ContextCompat.getDrawable(context, srcRes)
			invalidate()
		}
	var endActiveBarRes: Int = 0
		set(srcRes) {
			field = srcRes
			endActiveBar = ContextCompat.getDrawable(context, srcRes)
			invalidate()
		}
	var endInactiveBarRes: Int = 0
		set(srcRes) {
			field = srcRes
			endInactiveBar = ContextCompat.getDrawable(context, srcRes)
			invalidate()
		}
	var currentPositionRes: Int = 0
		set(srcRes) {
			field = srcRes
			currentPositionBar = ContextCompat.getDrawable(context, srcRes)
			invalidate()
		}
	// Height of the handle area. It is used for handle bounds, for slidingWindowHeight and for the
	// height given in onMeasure.
	var trimmerHeight: Int = 0
		set(height) {
			field = height
			invalidate()
		}

	// Set only in readAttributes; the trimmer area starts at y = timerHeight + timerBottomMargin.
	private var timerHeight: Int = 0
	private var timerBottomMargin: Int = 0
	// Applied once to the timer view in initViews.
	@StyleRes private var timerTextAppearance: Int = 0
	@DrawableRes private var timerBackground: Int = 0
	
	// Both found in the layout inflated in init.
	private val timerView: TextView
	private val recyclerView: RecyclerView

	// E.g. trimmerHeight 56 and borderWidth 5 give 46 px, the same height initViews gives the
	// RecyclerView.
	val slidingWindowHeight: Int
		get() = trimmerHeight - borderWidth * 2

	
	// The RecyclerView is inset by this width on each side, so the frames lie between the two
	// handle resting places.
	var barWidth: Int = 0
		set(width) {
			field = width
			invalidate()
		}
	var borderWidth: Int = 0
		set(width) {
			field = width
			invalidate()
		}
	var currentPositionWidth: Int = 0
		set(width) {
			field = width
			invalidate()
		}

	// E.g. width 1000 and barWidth 25 give 950 px; this is 0 minus twice barWidth before layout.
	val slidingWindowWidth: Int
		get() = width - barWidth * 2

	@ColorInt var activeBorderColor: Int = 0
		set(color) {
			field = color
			invalidate()
		}
	@ColorInt var inactiveBorderColor: Int = 0
		set(color) {
			field = color
			invalidate()
		}
	@ColorInt var timerCursorColor: Int = 0
		set(color) {
			field = color
			invalidate()
		}

	// Inflate comes before findViewById, and readAttributes before initViews, because initViews
	// reads the heights and widths read from the attributes.
	init {
		inflate(getContext(), R.layout.video_trimmer_view, this)
		timerView = findViewById(R.id.timer)
		recyclerView = findViewById(R.id.frames)
		readAttributes(attrs)
		initViews()
	}

	// E.g. timer 20 + margin 10 + trimmer 56 gives a view height of 86 px.
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// The height is passed as a plain pixel size, without a measure spec mode
		super.onMeasure(
			widthMeasureSpec,
			timerHeight + timerBottomMargin + trimmerHeight,
		)
	}

	
	// Changes no drawing by itself; refreshIfValid redraws once the limits are consistent.
	fun setMaxDuration(millis: Long) {
		this.maxDuration = millis
	}

	
	fun setMinDuration(millis: Long) {
		this.minDuration = millis
	}

	
	// The window width is split evenly and rounded down, e.g. 950 px over 7 frames gives 135 px
	// slices and leaves 5 px unused. The width is read now, so this needs the view to have been
	// laid out.
	fun setFrames(frames: List<Bitmap>) {
		val sliceWidth =
			floor(slidingWindowWidth.toFloat() / frames.size).toFloat().toInt()
		initFrames(frames, sliceWidth, slidingWindowHeight)
	}

	
	// A listener added twice gets each callback twice.
	fun addListener(listener: TrimListener) {
		listeners.add(listener)
	}

	
	fun removeListener(listener: TrimListener) {
		listeners.remove(listener)
	}

	
	// Tells no listeners; the next dispatchDraw turns the new millis into pixel positions.
	fun setTrimPositions(startMillis: Long, endMillis: Long, currentPositionMillis: Long) {
		this.startMillis = startMillis
		this.endMillis = endMillis
		this.currentPositionMillis = currentPositionMillis
		invalidate()
	}

	
	fun setCurrentPositionMillis(positionMillis: Long) {
		this.currentPositionMillis = positionMillis
		invalidate()
	}

	
	fun setVideoDuration(millis: Long) {
		this.videoDurationMillis = millis
	}

	// Redraws only when the duration limits are consistent with each other
	fun refreshIfValid() {
		// E.g. duration 500 with minDuration 1000 fails the last check, so nothing is redrawn.
		if (
			videoDurationMillis > 0 &&
			maxDuration >= 0 &&
			minDuration >= 0 &&
			maxDuration >= minDuration &&
			videoDurationMillis >= minDuration
		) {
			invalidate()
		}
	}

	// Every touch goes to this view's onTouchEvent, so the frame list never gets touch events.
	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent): Boolean {
		// Compares the raw action, so secondary-pointer actions fall to super. Cancel is handled
		// like up, so an interrupted drag still sends its end callbacks.
		return when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				onTouchDown(event.x, event.y)
			}
			MotionEvent.ACTION_MOVE -> onTouchMove(event.x, event.y)
			MotionEvent.ACTION_UP -> onTouchUp(event.x, event.y)
			MotionEvent.ACTION_CANCEL -> onTouchUp(event.x, event.y)
			else -> super.onTouchEvent(event)
		}
	}

	
	// Returns true even when nothing is hit, so the view still gets the rest of the gesture.
	private fun onTouchDown(x: Float, y: Float): Boolean {
		val t = getXAreaTouchTarget(x, y)
		touchTarget = t
		when (t) {
			TouchTarget.START,
			TouchTarget.END -> notifyBarTouchStarted()
			TouchTarget.CURRENT -> notifyCursorTouchStarted()
			else -> Unit
		}
		return true
	}

	
	// The final values come from the stored bar and cursor pixel positions, which only accepted
	// moves change, not from the up coordinates.
	private fun onTouchUp(x: Float, y: Float): Boolean {
		when (touchTarget) {
			TouchTarget.START,
			TouchTarget.END -> {
				val target =
					if (touchTarget == TouchTarget.END) Boundary.END else Boundary.START
				finishBarDrag(
					pxToFraction(startBarPosition),
					barOffsetPxToFraction(endBarPosition),
					target,
				)
			}
			TouchTarget.CURRENT ->
				releaseCursorAt(cursorPxToFraction(currentBarPosition))
			else -> Unit
		}
		touchTarget = TouchTarget.NOTHING
		return true
	}

	
	private fun onTouchMove(x: Float, y: Float): Boolean {
		when (touchTarget) {
			TouchTarget.START -> moveStartBar(x, y)
			TouchTarget.END -> moveEndBar(x, y)
			TouchTarget.CURRENT -> moveCursor(x, y)
			else -> Unit
		}
		return true
	}

	

	// The hit box covers the full view height, the timer area included.
	private fun isTouchingStartBar(x: Float, y: Float): Boolean =
		startBarPosition <= x &&
			x <= startBarPosition + barWidth &&
			0 <= y &&
			y <= this@VideoTrimmerView.height

	
	// Clamps x to [0, endBarPosition - barWidth - 1], e.g. an end bar at 600 with barWidth 25 caps
	// start at 574. The handle moves only when dragBar accepts the range.
	private fun moveStartBar(x: Float, y: Float) {
		val startX = min(max(x, 0f), endBarPosition - barWidth - 1)
		val startRatio = pxToFraction(startX)
		val endRatio = barOffsetPxToFraction(endBarPosition)
		if (dragBar(startRatio, endRatio, Boundary.START)) {
			this@VideoTrimmerView.startBarPosition = startX
			invalidate()
		}
	}

	// getXAreaTouchTarget checks the start bar first, so where the two hit boxes overlap the start
	// bar wins.
	private fun isTouchingEndBar(x: Float, y: Float): Boolean =
		endBarPosition <= x &&
			x <= endBarPosition + barWidth &&
			0 <= y &&
			y <= this@VideoTrimmerView.height

	
	// Clamps x between one pixel past the start handle's right edge and the rightmost handle slot,
	// width - barWidth.
	private fun moveEndBar(x: Float, y: Float) {
		val endX = min(max(x, startBarPosition + barWidth + 1), (width - barWidth).toFloat())
		val startRatio = pxToFraction(startBarPosition)
		val endRatio = barOffsetPxToFraction(endX)
		if (dragBar(startRatio, endRatio, Boundary.END)) {
			this@VideoTrimmerView.endBarPosition = endX
			invalidate()
		}
	}

	private fun isTouchingCursor(x: Float, y: Float): Boolean =
		currentBarPosition <= x &&
			x <= currentBarPosition + currentPositionWidth &&
			0 <= y &&
			y <= this@VideoTrimmerView.height

	
	// Keeps the cursor one pixel inside each handle, then moves it only if the time lies within
	// the trim range.
	private fun moveCursor(x: Float, y: Float) {
		val minCursor = startBarPosition + barWidth
		val maxCursor = endBarPosition - currentPositionWidth
		val cursorX = min(max(x, minCursor + 1), maxCursor - 1)
		val cursorRatio = cursorPxToFraction(cursorX)
		if (trySeekCursor(cursorRatio)) {
			currentBarPosition = cursorX
			invalidate()
		}
	}

	// Start bar x position to a fraction of the sliding window
	private fun pxToFraction(px: Float): Float = px / (width - barWidth * 2)

	// End bar x position (offset by one bar width) to a fraction of the sliding window
	private fun barOffsetPxToFraction(endX: Float): Float =
		(endX - barWidth) / (width - barWidth * 2)

	// Cursor x position to a fraction of the range the cursor can move in
	private fun cursorPxToFraction(px: Float): Float =
		(px - barWidth) / (width - barWidth * 2 - currentPositionWidth)

	// E.g. start at 237.5 px with width 1000 and barWidth 25 is 0.25, and 0.25 of 60000 gives
	// 15000.
	private fun fractionToMillis(fraction: Float): Long =
		(fraction * videoDurationMillis).roundToLong()

	
	// Checked in order start, end, cursor, so a cursor lying on a handle cannot be grabbed.
	private fun getXAreaTouchTarget(x: Float, y: Float): TouchTarget =
		when {
			isTouchingStartBar(x, y) -> TouchTarget.START
			isTouchingEndBar(x, y) -> TouchTarget.END
			isTouchingCursor(x, y) -> TouchTarget.CURRENT
			else -> TouchTarget.NOTHING
		}

	// Rejects ranges shorter than the minimum and clamps ranges longer than the maximum
	private fun dragBar(startFrac: Float, endFrac: Float, target: Boundary): Boolean {
		// Both ends are rederived from the fractions, so the bar that is not dragged can also
		// shift by rounding.
		var newStart = fractionToMillis(startFrac)
		var newEnd = fractionToMillis(endFrac)
		val delta = newEnd - newStart

		// A false result makes the caller keep the handle's old pixel position.
		if (delta < minDuration) return false

		// E.g. max 90000 with END dragged to 100000 and start 0 moves start to 10000.
		if (delta > maxDuration) {
			when (target) {
				Boundary.START -> newEnd = newStart + maxDuration
				Boundary.END -> newStart = newEnd - maxDuration
			}
		}

		// Only millis change here. The next draw rederives pixels from them, so a max clamp moves
		// the opposite handle on screen.
		startMillis = newStart
		endMillis = newEnd
		listeners.forEach { it.onBarDragged(newStart, newEnd, target) }
		return true
	}

	// Sets the range from the handle positions and reports it; the min and max checks are not
	// applied again.
	private fun finishBarDrag(startFrac: Float, endFrac: Float, target: Boundary) {
		val newStart = fractionToMillis(startFrac)
		val newEnd = fractionToMillis(endFrac)
		startMillis = newStart
		endMillis = newEnd
		listeners.forEach { it.onBarDragEnded(newStart, newEnd, target) }
	}

	private fun notifyBarTouchStarted() {
		listeners.forEach { it.onBarTouchStarted() }
	}

	private fun notifyCursorTouchStarted() {
		listeners.forEach { it.onCursorTouchStarted() }
	}

	
	// Accepts only times within [startMillis, endMillis], bounds included; otherwise the cursor
	// stays put.
	private fun trySeekCursor(cursorFraction: Float): Boolean {
		val time = fractionToMillis(cursorFraction)
		if (startMillis <= time && time <= endMillis) {
			currentPositionMillis = time
			listeners.forEach { it.onCursorMoved(time) }
			return true
		}
		return false
	}

	// Stores and reports the release time with no range check.
	private fun releaseCursorAt(cursorFraction: Float) {
		val time = fractionToMillis(cursorFraction)
		currentPositionMillis = time
		listeners.forEach { it.onCursorReleased(time) }
	}

	// Every method has an empty default body, so a listener overrides only what it needs. Calls
	// come in the order touch started, zero or more moved or dragged, then released or ended.
	interface TrimListener {
		fun onBarTouchStarted() {
		}

		fun onBarDragged(startMillis: Long, endMillis: Long, side: Boundary) {
		}

		fun onBarDragEnded(startMillis: Long, endMillis: Long, side: Boundary) {
		}

		fun onCursorTouchStarted() {
		}

		fun onCursorMoved(currentMillis: Long) {
		}

		fun onCursorReleased(currentMillis: Long) {
		}
	}

	

	// obtainAttributes reads the raw attribute set with no theme or style defaults. The fallback
	// sizes are plain pixels, e.g. barWidth 25 px. Each assignment goes through a property setter,
	// and the array is recycled even if a read throws.
	private fun readAttributes(attrs: AttributeSet?) {
		if (attrs == null) return
		val a = resources.obtainAttributes(attrs, R.styleable.VideoTrimmerView)
		try {
			startActiveBarRes =
				a.getResourceId(R.styleable.VideoTrimmerView_activeStartBar, R.drawable.active_start_bar)
			startInactiveBarRes =
				a.getResourceId(R.styleable.VideoTrimmerView_inactiveStartBar, R.drawable.inactive_start_bar)
			endActiveBarRes =
				a.getResourceId(R.styleable.VideoTrimmerView_activeEndBar, R.drawable.active_end_bar)
			endInactiveBarRes =
				a.getResourceId(R.styleable.VideoTrimmerView_inactiveEndBar, R.drawable.inactive_end_bar)
			currentPositionRes =
				a.getResourceId(R.styleable.VideoTrimmerView_currentPosition, R.drawable.current_position)
			trimmerHeight = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_trimmerHeight, 56)

			timerHeight = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_timerHeight, 20)
			timerBottomMargin = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_timerBottomMargin, 10)
			timerTextAppearance =
				a.getResourceId(
					R.styleable.VideoTrimmerView_timerTextAppearance,
					style.TextAppearance_AppCompat_Caption,
				)
			timerBackground =
				a.getResourceId(R.styleable.VideoTrimmerView_timerBackground, R.drawable.timer_background)

			barWidth = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_barWidth, 25)
			borderWidth = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_borderWidth, 5)
			currentPositionWidth = a.getDimensionPixelSize(R.styleable.VideoTrimmerView_currentPositionWidth, 10)
			activeBorderColor = a.getColor(R.styleable.VideoTrimmerView_activeBorderColor, Color.WHITE)
			inactiveBorderColor = a.getColor(R.styleable.VideoTrimmerView_inactiveBorderColor, Color.GRAY)
			timerCursorColor = a.getColor(R.styleable.VideoTrimmerView_timerCursorColor, Color.WHITE)
		} finally {
			a.recycle()
		}
	}

	// The sizes are copied into layout params once, so later changes to trimmerHeight, barWidth or
	// borderWidth do not resize these children.
	private fun initViews() {
		val timerLp = timerView.layoutParams as MarginLayoutParams
		timerLp.height = timerHeight
		timerLp.setMargins(
			timerLp.leftMargin,
			timerLp.topMargin,
			timerLp.rightMargin,
			timerBottomMargin,
		)
		timerView.layoutParams = timerLp
		timerView.setTextAppearance(timerTextAppearance)
		timerView.setBackgroundResource(timerBackground)
		// Frames are laid out in a row and are not scrolled by the user
		recyclerView.layoutManager =
			object : LinearLayoutManager(recyclerView.context, HORIZONTAL, false) {
				// Frames sit in a fixed row, so the list cannot be scrolled sideways.
				override fun canScrollHorizontally(): Boolean = false
			}
		val rvLp = recyclerView.layoutParams as MarginLayoutParams
		rvLp.height = trimmerHeight - borderWidth * 2
		// Insets the frames by barWidth at the sides and borderWidth top and bottom, leaving room
		// for the handles and the border lines.
		rvLp.setMargins(barWidth, borderWidth, barWidth, borderWidth)
		recyclerView.layoutParams = rvLp
	}

	// Runs after the children draw, so the overlays appear above the frames. Positions are updated
	// first because every draw step reads them.
	override fun dispatchDraw(canvas: Canvas) {
		super.dispatchDraw(canvas)

		updateBarPositions()
		drawBorders(canvas)
		drawStartBars(canvas)
		drawEndBars(canvas)
		drawCurrentPositionBar(canvas)
		drawTimeLabel(canvas)
	}

	// Positions are rederived from millis on every draw once a range is set. The negative
	// placeholders are replaced by resting spots: start at 0, end at width - barWidth, cursor at
	// barWidth.
	private fun updateBarPositions() {
		if (startMillis >= 0 && endMillis > 0) {
			computeBarPositions()
		}
		if (currentPositionMillis > 0) {
			computeCurrentBarPosition()
		}
		if (startBarPosition < 0) {
			startBarPosition = 0f
		}
		if (endBarPosition < 0) {
			endBarPosition = (width - barWidth).toFloat()
		}
		if (currentBarPosition < 0) {
			currentBarPosition = barWidth.toFloat()
		}
	}

	
	// E.g. width 1000, barWidth 25, duration 60000: start 15000 gives 237.5 px, end 45000 gives
	// 712.5 + 25 = 737.5 px.
	private fun computeBarPositions() {
		val availableWidth = width - barWidth * 2
		startBarPosition = startMillis / videoDurationMillis.toFloat() * availableWidth
		endBarPosition =
			endMillis / videoDurationMillis.toFloat() * availableWidth + barWidth
	}

	// Keeps the cursor between the start and end bars
	private fun computeCurrentBarPosition() {
		val availableWidth = width - barWidth * 2 - currentPositionWidth
		// E.g. 30000 of 60000 over 940 px gives 470, which stays above startBarPosition 237.5; 25
		// is added to give 495, under the cap 727.5. The cursor thus stays between the start
		// handle's right edge and the end handle's left edge.
		currentBarPosition =
			min(
				barWidth + max(
					(currentPositionMillis / videoDurationMillis.toFloat()) * availableWidth,
					startBarPosition,
				),
				endBarPosition - currentPositionWidth,
			)
	}

	
	private fun drawBorders(canvas: Canvas) {
		activeBorderPaint.strokeWidth = borderWidth.toFloat()
		activeBorderPaint.color = activeBorderColor
		inactiveBorderPaint.strokeWidth = borderWidth.toFloat()
		inactiveBorderPaint.color = inactiveBorderColor
		// The active segment runs one pixel into each handle so no gap shows at the joins.
		val startX = startBarPosition + barWidth - 1
		val endX = endBarPosition + 1
		drawBorderLinesAtRecyclerTop(canvas, startX, endX)
		drawBorderLines(canvas, startX, endX)
	}

	private fun drawBorderLines(canvas: Canvas, startX: Float, endX: Float) {
		// The stroke is centred half its width above the bottom edge, so the whole stroke lies
		// inside the view.
		val borderAdjYBottom = height - borderWidth / 2f

		// Three segments: inactive up to the start handle, active between the handles, inactive
		// after the end handle.
		canvas.drawLine(barWidth.toFloat(), borderAdjYBottom, startX - 1f, borderAdjYBottom, inactiveBorderPaint)
		canvas.drawLine(startX, borderAdjYBottom, endX, borderAdjYBottom, activeBorderPaint)
		canvas.drawLine(endX + 1f, borderAdjYBottom, (width - barWidth).toFloat() + 1f, borderAdjYBottom, inactiveBorderPaint)
	}

	
	private fun drawStartBars(canvas: Canvas) {
		// Handles start below the timer label and its margin.
		val top = timerHeight + timerBottomMargin

		// The inactive drawable stays at the left edge as a track, and the active one is drawn
		// over it at the current position.
		startInactiveBar?.let {
			it.setBounds(0, 0, barWidth, trimmerHeight)
			drawDrawableAt(canvas, it, 0f, top.toFloat())
		}

		startActiveBar?.let {
			it.setBounds(0, 0, barWidth, trimmerHeight)
			drawDrawableAt(canvas, it, startBarPosition, top.toFloat())
		}
	}

	
	private fun drawEndBars(canvas: Canvas) {
		val top = timerHeight + timerBottomMargin

		// The inactive end drawable stays at the rightmost slot, and the active one is drawn at
		// endBarPosition.
		endInactiveBar?.let {
			it.setBounds(0, 0, barWidth, trimmerHeight)
			drawDrawableAt(
				canvas,
				it,
				(width - barWidth).toFloat(),
				top.toFloat(),
			)
		}

		endActiveBar?.let {
			it.setBounds(0, 0, barWidth, trimmerHeight)
			drawDrawableAt(canvas, it, endBarPosition, top.toFloat())
		}
	}

	// Draws the cursor only when it fits between the bars
	private fun drawCurrentPositionBar(canvas: Canvas) {
		// E.g. bars at 100 and 130 with barWidth 25 leave a 5 px gap, less than a 10 px cursor, so
		// the cursor is hidden.
		if (
			!(endBarPosition - startBarPosition - barWidth < currentPositionWidth) &&
			currentPositionBar != null
		) {
			// Offset by borderWidth and sized to slidingWindowHeight, so the cursor sits between
			// the border lines.
			val top = timerHeight + timerBottomMargin + borderWidth

			currentPositionBar?.let {
				it.setBounds(
					0,
					0,
					currentPositionWidth,
					trimmerHeight - borderWidth * 2,
				)
				drawDrawableAt(canvas, it, currentBarPosition, top.toFloat())
			}
		}
	}

	// Shows the time of the dragged bar above it while a bar is being dragged
	private fun drawTimeLabel(canvas: Canvas) {
		when (touchTarget) {
			TouchTarget.START,
			TouchTarget.END -> {
				// E.g. borderWidth 5 gives a 1.25 px line.
				val timerCursorWidth = borderWidth.toFloat() / 4
				timerCursorPaint.strokeWidth = timerCursorWidth
				timerCursorPaint.color = timerCursorColor

				val timerCursorX =
					when (touchTarget) {
						TouchTarget.START -> startBarPosition + barWidth + timerCursorWidth / 2
						TouchTarget.END -> endBarPosition - timerCursorWidth / 2
						else -> currentBarPosition
					}
				// The line runs from the top of the frame area up to the bottom edge of the label
				// area.
				canvas.drawLine(
					timerCursorX,
					timerHeight + timerBottomMargin + borderWidth.toFloat(),
					timerCursorX,
					timerHeight.toFloat(),
					timerCursorPaint,
				)

				// Centres the label on the dragged edge, clamped so it stays inside the view.
				timerView.x =
					when (touchTarget) {
						TouchTarget.START ->
							max(
								startBarPosition + barWidth - timerView.width / 2,
								0f,
							)
						TouchTarget.END ->
							min(endBarPosition - timerView.width / 2, (width - timerView.width).toFloat())
						else -> timerView.x
					}

				val time =
					when (touchTarget) {
						TouchTarget.START -> startMillis
						TouchTarget.END -> endMillis
						else -> currentPositionMillis
					}
				timerView.visibility = VISIBLE
				// The shared Date is reused, so this drawing code must run on one thread.
				date.time = time
				timerView.text = timeFormat.format(date)
			}
			else -> timerView.visibility = View.INVISIBLE
		}
	}

	private fun drawBorderLinesAtRecyclerTop(canvas: Canvas, startX: Float, endX: Float) {
		// recyclerView.y is the list's top, borderWidth below the trimmer top, so the stroke fills
		// that strip.
		val borderAdjY = recyclerView.y - borderWidth / 2f
		canvas.drawLine(barWidth.toFloat(), borderAdjY, startX - 1f, borderAdjY, inactiveBorderPaint)
		canvas.drawLine(startX, borderAdjY, endX, borderAdjY, activeBorderPaint)
		canvas.drawLine(endX + 1f, borderAdjY, (width - barWidth).toFloat() + 1f, borderAdjY, inactiveBorderPaint)
	}

	// Drawable bounds start at the origin, so a translate places them; save and restore undo it
	// for the next step.
	private fun drawDrawableAt(canvas: Canvas, drawable: Drawable, x: Float, y: Float) {
		canvas.save()
		canvas.translate(x, y)
		drawable.draw(canvas)
		canvas.restore()
	}

	private fun initFrames(frames: List<Bitmap>, frameWidth: Int, frameHeight: Int) {
		createFrameAdapter(frames, frameWidth, frameHeight)
	}

	private fun createFrameAdapter(frames: List<Bitmap>, frameWidth: Int, frameHeight: Int) {
		// Each call makes a new adapter and replaces the one before.
		val adapter = FrameAdapter(frames, frameWidth, frameHeight)
		recyclerView.adapter = adapter
		this.frameAdapter = adapter
	}

	
	// NOTHING is both the idle state and the result when a touch hits none of the handles or the
	// cursor.
	enum class TouchTarget {
		START,
		END,
		CURRENT,
		NOTHING,
	}
}
