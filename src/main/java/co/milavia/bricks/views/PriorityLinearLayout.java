/*
 * Lays out children in one row or column, like a linear layout, but measures them in ascending
 * priority order, so each child is offered only the space left by the children measured before it.
 * A private list mirrors the children sorted by the priority in their PriorityLayoutParams, and
 * the add and remove overrides keep it the same size as the child list, which the measure loops
 * rely on. Placement then walks the children in index order. It stacks each one after the previous
 * child's end margin and aligns it within its slot by its own gravity. Optional attributes cap the
 * size offered to children, enlarge the hit rectangle, and push pressed, selected and enabled
 * state down to the children.
 */
package co.milavia.bricks.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import co.milavia.bricks.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;
import static java.lang.Math.max;
import static java.lang.Math.min;

public class PriorityLinearLayout extends ViewGroup {
	/**
	 * Shared by every instance and used whenever layout params are created without an explicit
	 * priority; it starts at 0, and changing it affects only params created afterwards.
	 */
	public static int defaultPriority;

	/**
	 * Read from XML with HORIZONTAL as the default; only VERTICAL selects the column measure and
	 * layout paths, and any other value is treated as a row.
	 */
	private int orientation;
	/**
	 * Applied only to params built by generateDefaultLayoutParams; params inflated from XML
	 * without a gravity attribute keep 0 instead.
	 */
	private int defaultGravity;
	private boolean propagateSelected;
	private boolean propagatePressed;
	private boolean propagateEnabled;
	/**
	 * -1, the XML default, disables the cap; any value from 0 up bounds what children are offered
	 * when the incoming spec is AT_MOST or UNSPECIFIED.
	 */
	private int maxWidth;
	private int maxHeight;
	/**
	 * Pixel amounts added outward to each edge of the rectangle from getHitRect; all default to 0.
	 */
	private int hitSlopTop;
	private int hitSlopLeft;
	private int hitSlopBottom;
	private int hitSlopRight;

	// Children ordered by priority; measured in this order so lower priorities get space first
	private List<View> sortedChildren;
	/**
	 * Records a press begun by ACTION_DOWN, so a later UP, CANCEL or HOVER_EXIT updates children
	 * only while a press is active; dispatchSetPressed also overwrites it.
	 */
	private boolean pressed;

	/**
	 * Orders views by ascending priority, so smaller numbers are measured first; Collections.sort
	 * is stable, so equal priorities keep the order in which views entered the list, not their
	 * child index. Comparing instead of subtracting cannot overflow at extreme priorities. The
	 * casts rely on checkLayoutParams making every child's params a PriorityLayoutParams.
	 */
	private Comparator<View> priorityComparator = new Comparator<View>() {
		@Override
		public int compare(View o1, View o2) {
			PriorityLayoutParams p1 = (PriorityLayoutParams)o1.getLayoutParams();
			PriorityLayoutParams p2 = (PriorityLayoutParams)o2.getLayoutParams();

			int x1 = p1.priority;
			int x2 = p2.priority;

			return (x1 == x2) ? 0 : (x1 < x2) ? -1 : 1;
		}
	};


	/**
	 * readAttributes runs before any child can be added, which matters because it also creates the
	 * sorted list that addView appends to.
	 */
	public PriorityLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(context, attrs);
	}


	/**
	 * Appends and then re-sorts the whole list, so a new child lands after existing children of
	 * the same priority.
	 */
	private void addSortedChild(View child) {
		sortedChildren.add(child);
		Collections.sort(sortedChildren, priorityComparator);
	}

	/**
	 * The TypedArray is recycled once every value has been copied into fields, so nothing may be
	 * read from it afterwards.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		sortedChildren = new ArrayList<>();
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriorityLinearLayout);

		orientation = a.getInt(R.styleable.PriorityLinearLayout_orientation, HORIZONTAL);

		defaultGravity = a.getInt(R.styleable.PriorityLinearLayout_gravity, Gravity.CENTER);

		propagateSelected = a.getBoolean(R.styleable.PriorityLinearLayout_propagateSelected, false);

		propagatePressed = a.getBoolean(R.styleable.PriorityLinearLayout_propagatePressed, false);

		propagateEnabled = a.getBoolean(R.styleable.PriorityLinearLayout_propagateEnabled, false);

		maxWidth = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_maxWidth, -1);
		maxHeight = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_maxHeight, -1);

		hitSlopLeft = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_hitSlopLeft, 0);
		hitSlopRight = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_hitSlopRight, 0);
		hitSlopTop = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_hitSlopTop, 0);
		hitSlopBottom = a.getDimensionPixelSize(R.styleable.PriorityLinearLayout_hitSlopBottom, 0);

		a.recycle();
	}

	/**
	 * Places visible children left to right in child index order, not priority order, using the
	 * sizes from the last measure pass; GONE children take no space. Each slot is as wide as the
	 * child's measured width and as tall as the layout less padding and the child's vertical
	 * margins, so Gravity.apply only moves the child vertically. Example: paddingLeft 8,
	 * leftMargin 4, width 50, rightMargin 6 gives a child spanning 12 to 62 and a next offset of
	 * 68.
	 */
	private void layoutHorizontal(int l, int t, int r, int b) {
		int layoutWidth = getMeasuredWidth();
		int layoutHeight = getMeasuredHeight();
		int childCount = getChildCount();

		// With a zero measured size or no children nothing is laid out, and children keep whatever
		// positions they had before.
		if (layoutWidth == 0 || layoutHeight == 0 || childCount == 0) {
			return;
		}

		Rect nonclientRect = new Rect();
		Rect clientRect = new Rect();

		int offset = getPaddingLeft();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			PriorityLayoutParams props = (PriorityLayoutParams)child.getLayoutParams();

			int left = offset + props.leftMargin;
			int right = left + childWidth;

			// b - t is this view's own height, because child coordinates are relative to this
			// view.
			nonclientRect.set(
				left,
				getPaddingTop() + props.topMargin,
				right,
				b - t - getPaddingBottom() - props.bottomMargin);

			Gravity.apply(props.gravity, childWidth, childHeight, nonclientRect, clientRect);

			child.layout(clientRect.left, clientRect.top, clientRect.right, clientRect.bottom);

			offset = right + props.rightMargin;
		}
	}

	/**
	 * Column form of layoutHorizontal: children stack top to bottom in index order, and each slot
	 * spans the padded width less the child's horizontal margins, so only the horizontal part of
	 * gravity has an effect.
	 */
	private void layoutVertical(int l, int t, int r, int b) {
		int layoutWidth = getMeasuredWidth();
		int layoutHeight = getMeasuredHeight();
		int childCount = getChildCount();

		if (layoutWidth == 0 || layoutHeight == 0 || childCount == 0) {
			return;
		}

		Rect nonclientRect = new Rect();
		Rect clientRect = new Rect();

		int offset = getPaddingTop();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			PriorityLayoutParams props = (PriorityLayoutParams)child.getLayoutParams();

			int top = offset + props.topMargin;
			int bottom = top + childHeight;

			// r - l turns the parent-relative edges into this view's own width.
			nonclientRect.set(
				getPaddingLeft() + props.leftMargin,
				top,
				r - l - getPaddingRight() - props.rightMargin,
				bottom);

			Gravity.apply(props.gravity, childWidth, childHeight, nonclientRect, clientRect);

			child.layout(clientRect.left, clientRect.top, clientRect.right, clientRect.bottom);

			offset = bottom + props.bottomMargin;
		}
	}

	/**
	 * Measures visible children in sortedChildren order, offering each the width that earlier
	 * children left, then sums the widths, keeps the tallest height, counts margins in both, and
	 * adds padding. Under a bounded spec, MATCH_PARENT becomes EXACTLY and WRAP_CONTENT becomes
	 * AT_MOST over the remaining space less the child's margins; a fixed size stays EXACTLY in
	 * every mode.
	 */
	private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The cap turns UNSPECIFIED or AT_MOST into AT_MOST no larger than maxWidth and leaves
		// EXACTLY alone. Example: maxWidth 300 with AT_MOST 500 or UNSPECIFIED gives AT_MOST 300,
		// while EXACTLY 500 stays EXACTLY 500.
		if (maxWidth >= 0 && (specWidthMode == UNSPECIFIED || specWidthMode == AT_MOST)) {
			specWidth = specWidthMode == UNSPECIFIED ? maxWidth : min(maxWidth, specWidth);

			specWidthMode = AT_MOST;
		}

		int availableWidth = specWidth - getPaddingLeft() - getPaddingRight();

		if (maxHeight >= 0 && (specHeightMode == UNSPECIFIED || specHeightMode == AT_MOST)) {
			specHeight = specHeightMode == UNSPECIFIED ? maxHeight : min(maxHeight, specHeight);

			specHeightMode = AT_MOST;
		}

		int availableHeight = specHeight - getPaddingTop() - getPaddingBottom();

		int width = 0;
		int height = 0;

		// Indexing sortedChildren with the real child count relies on the add and remove overrides
		// keeping both lists the same size.
		for (int i = 0; i < childCount; i++) {
			View child = sortedChildren.get(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			PriorityLayoutParams priorityLayoutParams = (PriorityLayoutParams)child.getLayoutParams();

			int adjustedWidth = availableWidth - priorityLayoutParams.leftMargin - priorityLayoutParams.rightMargin;

			int childWidthSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
			switch (specWidthMode) {
				case AT_MOST:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, AT_MOST);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
				// Without a width bound, only a fixed width is imposed; MATCH_PARENT and
				// WRAP_CONTENT both let the child pick its width.
				case UNSPECIFIED:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
				case EXACTLY:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, AT_MOST);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
			}

			int adjustedHeight = availableHeight - priorityLayoutParams.topMargin - priorityLayoutParams.bottomMargin;

			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);

			switch (specHeightMode) {
				case AT_MOST:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, AT_MOST);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
				case UNSPECIFIED:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							// Here MATCH_PARENT takes the tallest child height measured so far,
							// margins included, so whichever child comes first in priority order
							// gets EXACTLY 0.
							childHeightSpec = MeasureSpec.makeMeasureSpec(height, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
				case EXACTLY:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, AT_MOST);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
			}

			child.measure(childWidthSpec, childHeightSpec);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int hMargins = priorityLayoutParams.leftMargin + priorityLayoutParams.rightMargin;
			int vMargins = priorityLayoutParams.topMargin + priorityLayoutParams.bottomMargin;

			// Margins are added so that both the running totals and the remaining width count the
			// full space the child occupies.
			childWidth += hMargins;
			childHeight += vMargins;

			width += childWidth;
			height = max(childHeight, height);

			// Example: 300 px available and a child measuring 120 with margins of 10 and 10 leaves
			// 160 for the next child in priority order.
			availableWidth -= childWidth;
		}

		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();

		// resolveSize receives the incoming specs, not the capped ones, so maxWidth and maxHeight
		// shape only the children's specs, and the final size is clamped by what the parent
		// passed.
		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * Column form of measureHorizontal: visible children are measured in priority order against
	 * the height that earlier children left, their heights are summed, and the widest width is
	 * kept, margins included.
	 */
	private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();

		int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (maxWidth >= 0 && (specWidthMode == UNSPECIFIED || specWidthMode == AT_MOST)) {
			specWidth = specWidthMode == UNSPECIFIED ? maxWidth : min(maxWidth, specWidth);

			specWidthMode = AT_MOST;
		}

		int availableWidth = specWidth - getPaddingLeft() - getPaddingRight();

		if (maxHeight >= 0 && (specHeightMode == UNSPECIFIED || specHeightMode == AT_MOST)) {
			specHeight = specHeightMode == UNSPECIFIED ? maxHeight : min(maxHeight, specHeight);

			specHeightMode = AT_MOST;
		}

		int availableHeight = specHeight - getPaddingTop() - getPaddingBottom();

		int width = 0;
		int height = 0;

		for (int i = 0; i < childCount; i++) {
			View child = sortedChildren.get(i);

			if (child.getVisibility() == GONE) {
				continue;
			}

			PriorityLayoutParams priorityLayoutParams = (PriorityLayoutParams)child.getLayoutParams();

			int adjustedWidth = availableWidth - priorityLayoutParams.leftMargin - priorityLayoutParams.rightMargin;

			int childWidthSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
			switch (specWidthMode) {
				case AT_MOST:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							// MATCH_PARENT width is the available width less margins. Only without
							// a width bound is it the widest child measured so far, margins
							// included, which is 0 for the first measured child.
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, AT_MOST);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
				case UNSPECIFIED:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(width, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
				case EXACTLY:
					switch (priorityLayoutParams.width) {
						case LayoutParams.MATCH_PARENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childWidthSpec = MeasureSpec.makeMeasureSpec(adjustedWidth, AT_MOST);
							break;
						default:
							childWidthSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.width, EXACTLY);
					}
					break;
			}

			int adjustedHeight = availableHeight - priorityLayoutParams.topMargin - priorityLayoutParams.bottomMargin;

			int childHeightSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
			switch (specHeightMode) {
				case AT_MOST:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, AT_MOST);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
				case UNSPECIFIED:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							// Without a height bound, only a fixed height is imposed; MATCH_PARENT
							// and WRAP_CONTENT both let the child pick its height.
							childHeightSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
				case EXACTLY:
					switch (priorityLayoutParams.height) {
						case LayoutParams.MATCH_PARENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, EXACTLY);
							break;
						case LayoutParams.WRAP_CONTENT:
							childHeightSpec = MeasureSpec.makeMeasureSpec(adjustedHeight, AT_MOST);
							break;
						default:
							childHeightSpec = MeasureSpec.makeMeasureSpec(priorityLayoutParams.height, EXACTLY);
					}
					break;
			}
			child.measure(childWidthSpec, childHeightSpec);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int hMargins = priorityLayoutParams.leftMargin + priorityLayoutParams.rightMargin;
			int vMargins = priorityLayoutParams.topMargin + priorityLayoutParams.bottomMargin;

			childWidth += hMargins;
			childHeight += vMargins;

			width = max(childWidth, width);
			height += childHeight;

			// Each measured child, margins included, is taken out of the height offered to the
			// next child.
			availableHeight -= childHeight;
		}

		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();

		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * Removing a view that is not in the list leaves it unchanged, and the re-sort keeps the list
	 * in priority order.
	 */
	private void removeSortedChild(View view) {
		sortedChildren.remove(view);
		Collections.sort(sortedChildren, priorityComparator);
	}

	/**
	 * A press is pushed to the children only when propagation is on and the layout is enabled, but
	 * a release is pushed even while disabled; the layout's own setPressed runs in every case.
	 */
	private void setPressedAll(boolean pressed) {
		if (propagatePressed && (isEnabled() || !pressed)) {
			int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);

				child.setPressed(pressed);
			}
		}

		setPressed(pressed);
	}

	/**
	 * Every public addView overload funnels into this one, so this override and addViewInLayout
	 * together keep sortedChildren in step with the children.
	 */
	@Override
	public void addView(@NonNull View view, int index, ViewGroup.LayoutParams layoutParams) {
		// super runs first, so a view it rejects, such as one that already has a parent, throws
		// before it reaches the sorted list.
		super.addView(view, index, layoutParams);
		addSortedChild(view);
	}

	@Override
	protected boolean addViewInLayout(@NonNull View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
		addSortedChild(child);
		return result;
	}

	/**
	 * Used for a child added without params: WRAP_CONTENT in both directions, the shared default
	 * priority, and this layout's default gravity.
	 */
	@Override
	protected PriorityLayoutParams generateDefaultLayoutParams() {
		PriorityLayoutParams result = new PriorityLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, defaultPriority);

		result.gravity = defaultGravity;

		return result;
	}

	@Override
	public PriorityLayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PriorityLayoutParams(getContext(), attrs);
	}

	/**
	 * Rejecting other params makes ViewGroup convert them through
	 * generateLayoutParams(ViewGroup.LayoutParams), which the comparator and the measure and
	 * layout casts depend on.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof PriorityLayoutParams;
	}

	@Override
	protected PriorityLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new PriorityLayoutParams(p);
	}

	/**
	 * With propagation on, the state from setPressed is stored in the pressed field and set on
	 * each child directly; otherwise ViewGroup's own dispatch applies.
	 */
	@Override
	protected void dispatchSetPressed(boolean pressed) {
		if (propagatePressed) {
			this.pressed = pressed;

			int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);

				child.setPressed(pressed);
			}
		} else {
			super.dispatchSetPressed(pressed);
		}
	}

	/**
	 * With propagation on, the layout's selected state is set on each child; with it off, nothing
	 * is dispatched.
	 */
	@Override
	public void dispatchSetSelected(boolean selected) {
		if (propagateSelected) {
			int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);

				child.setSelected(selected);
			}
		}
	}

	/**
	 * Grows the parent-relative hit rectangle outward by the slop on each side. Example: a view at
	 * left 100 and top 40, with hitSlopLeft 10 and hitSlopTop 5, reports left 90 and top 35.
	 */
	@Override
	public void getHitRect(@NonNull Rect outRect) {
		super.getHitRect(outRect);

		outRect.set(outRect.left - hitSlopLeft, outRect.top - hitSlopTop, outRect.right + hitSlopRight, outRect.bottom + hitSlopBottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (orientation == VERTICAL) {
			layoutVertical(l, t, r, b);
		} else {
			layoutHorizontal(l, t, r, b);
		}
	}

	/**
	 * With no children, the default View measuring applies, based on the minimum size and the
	 * specs; otherwise the orientation picks the measure loop.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (orientation == VERTICAL) {
			measureVertical(widthMeasureSpec, heightMeasureSpec);
		} else {
			measureHorizontal(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Records press transitions before delegating to super. Once super has handled the event, if a
	 * transition happened, propagation is on and the layout is enabled, it pushes the state
	 * through setPressedAll. An UP, CANCEL or HOVER_EXIT with no press active changes nothing, and
	 * other actions such as MOVE never update the state here.
	 */
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev) {
		boolean updatePressed = false;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				updatePressed = true;

				pressed = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_HOVER_EXIT:
				if (pressed) {
					updatePressed = true;

					pressed = false;
				}
				break;
		}

		boolean result = super.onTouchEvent(ev);

		if (updatePressed && propagatePressed && isEnabled()) {
			setPressedAll(pressed);
		}

		return result;
	}

	/**
	 * The sorted list is cleared after super, so it again mirrors the now empty child list.
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		sortedChildren.clear();
	}

	@Override
	public void removeAllViewsInLayout() {
		super.removeAllViewsInLayout();
		sortedChildren.clear();
	}

	@Override
	public void removeView(@NonNull View view) {
		super.removeView(view);
		removeSortedChild(view);
	}

	/**
	 * The child is looked up before super removes it; afterwards the same index would name a
	 * different view or lie past the end.
	 */
	@Override
	public void removeViewAt(int index) {
		View child = getChildAt(index);

		removeSortedChild(child);

		super.removeViewAt(index);
	}

	@Override
	public void removeViewInLayout(@NonNull View view) {
		super.removeViewInLayout(view);
		removeSortedChild(view);
	}

	/**
	 * Children in the range are dropped from the sorted list while their indexes are still valid,
	 * and the list is sorted once rather than once per view.
	 */
	@Override
	public void removeViews(int start, int count) {
		for (int i = start; i < start + count; i++) {
			View child = getChildAt(i);
			sortedChildren.remove(child);
		}

		Collections.sort(sortedChildren, priorityComparator);

		super.removeViews(start, count);
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		for (int i = start; i < start + count; i++) {
			View child = getChildAt(i);
			sortedChildren.remove(child);
		}

		Collections.sort(sortedChildren, priorityComparator);

		super.removeViewsInLayout(start, count);
	}

	/**
	 * With propagation on, each child gets the same enabled state before the layout's own state
	 * changes.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (propagateEnabled) {
			int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);

				child.setEnabled(enabled);
			}
		}

		super.setEnabled(enabled);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}


	/**
	 * Margin params that add a priority, which orders measurement, and a gravity, which places the
	 * child inside its slot during layout.
	 */
	public static class PriorityLayoutParams extends ViewGroup.MarginLayoutParams {
		public int priority;
		public int gravity;

		private PriorityLayoutParams(int width, int height, int priority) {
			super(width, height);

			this.priority = priority;
		}

		/**
		 * Only the base params are copied; priority and gravity stay 0, neither taken from source
		 * nor set to defaultPriority.
		 */
		public PriorityLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		/**
		 * Reads the child's XML attributes against the PriorityLinearLayout styleable; a missing
		 * priority uses the shared default, and a missing gravity leaves the field at 0 rather
		 * than the layout's defaultGravity.
		 */
		private PriorityLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PriorityLinearLayout);
			priority = a.getInt(R.styleable.PriorityLinearLayout_priority, PriorityLinearLayout.defaultPriority);

			if (a.hasValue(R.styleable.PriorityLinearLayout_gravity)) {
				gravity = a.getInt(R.styleable.PriorityLinearLayout_gravity, Gravity.CENTER);
			}

			a.recycle();
		}
	}
}
