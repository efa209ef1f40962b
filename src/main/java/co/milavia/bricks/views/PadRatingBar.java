/*
 * Draws a row of star drawables for a fractional rating and lets touch pick a new rating after a
 * short delay. onMeasure sizes one star cell from the larger intrinsic size of the two drawables
 * and stores it in starRect. onDraw then steps that cell across the row, clipping the filled
 * drawable for a partial star. Touch events map the x position to a multiple of step and post a
 * DelayedRatingSetter. That runnable is cancelled when a newer touch arrives or the view detaches.
 * Rating and step survive state saving through SavedState.
 */
package co.milavia.bricks.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.milavia.bricks.R;

import app.theme.ThemedResources;

public class PadRatingBar extends View {
    /**
     * starRect is one star cell, sized in onMeasure and moved along the row in onDraw; drawBounds
     * is reused scratch space for each centred drawable.
     */
    private Rect starRect, drawBounds;
    private int spacing;
    private Drawable emptyDrawable;
    private boolean drawEmptyStarsOnFilled;  //Allows to show empty star behind the filled one.
    /**
     * Held as a ClipDrawable so its level can reveal only the left part of a star.
     */
    private ClipDrawable filledDrawable;
    /**
     * step is the rating granularity used by touch, kept between 0.1 and 1 when read from
     * attributes.
     */
    private float rating, step;
    private int starsCount;
    private TouchBehavior touchBehavior;
    /**
     * Only read under ONCE, where the first touch clears it.
     */
    private boolean touchEnabled = true;
    /**
     * Shared by onTouchEvent, the runnable and onDetachedFromWindow so that at most one delayed
     * update is posted.
     */
    @Nullable
    private DelayedRatingSetter pendingUpdate;

    /**
     * Declaration order matters: the touchBehavior attribute is an index into values().
     */
    public enum TouchBehavior {
        NEVER,
        ONCE,
        ALWAYS
    }

    public interface OnRatingChangedListener {
    }

    /**
     * touchBehavior starts as NEVER before attributes are read, so setTouchBehavior compares
     * against NEVER.
     */
    public PadRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchBehavior = TouchBehavior.NEVER;
        readAttributes(context, attrs);
    }

    public PadRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchBehavior = TouchBehavior.NEVER;
        readAttributes(context, attrs);
    }

    /**
     * Left-gravity horizontal clip: level 5000 of 10000 shows the left half.
     */
    private static ClipDrawable toClipDrawable(Drawable drawable) {
        return new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        starRect = new Rect();
        drawBounds = new Rect();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PadRatingBar);
            // Stars count is set before the rating because setRating rejects values above
            // starsCount.
            setStarsCount(a.getInteger(R.styleable.PadRatingBar_starsCount, 5));
            setRating(a.getFloat(R.styleable.PadRatingBar_rating, 5.0f));
            setSpacing(a.getDimensionPixelSize(R.styleable.PadRatingBar_spacing, 0));
            setEmptyDrawable(ThemedResources.getDrawable(context,a.getResourceId(R.styleable.PadRatingBar_emptyDrawable,
                    0)));
            setFilledDrawable(ThemedResources.getDrawable(context,a.getResourceId(R.styleable.PadRatingBar_filledDrawable, 0)));
            setEnableDrawEmptyStarsOnFilled(a.getBoolean(R.styleable.PadRatingBar_enableDrawEmptyStarsOnFilled, true));
            // The step is clamped into [0.1, 1]: 0.05 becomes 0.1 and 2 becomes 1.
            setStep(Math.min(Math.max((a.getFloat(R.styleable.PadRatingBar_step, 1.0f)), 0.1f), 1.0f));
            // Indices outside the enum range are ignored, which leaves NEVER in place.
            int touchBehavior = a.getInt(R.styleable.PadRatingBar_touchBehavior, 0);
            if (touchBehavior>=0 && touchBehavior<TouchBehavior.values().length) {
                setTouchBehavior(TouchBehavior.values()[touchBehavior]);
            }

            // The TypedArray must be recycled once all values are read.
            a.recycle();
        }
    }

    public int getStarsCount() {
        return starsCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a queued rating change so it cannot run after the view leaves the window.
        if (pendingUpdate != null) {
            removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyDrawable != null) {
            if (filledDrawable != null) {
                int paddingLeft = getPaddingLeft();
                starRect.offsetTo(paddingLeft, getPaddingTop());

                for (int i = 0; i < starsCount; i++) {
                    // Centres the drawable's intrinsic size inside the current cell.
                    Gravity.apply(Gravity.CENTER, emptyDrawable.getIntrinsicWidth(),
                            emptyDrawable.getIntrinsicHeight(), starRect, drawBounds);
                    //Without the option, empty stars are drawn only past a whole-number rating.
                    if (drawEmptyStarsOnFilled || (((rating % 1) == 0) && i >= rating)) {
                        // With the option off, a rating of 3 out of five draws empty stars at
                        // indices 3 and 4 only, while 3.5 draws none.
                        emptyDrawable.setBounds(drawBounds);
                        emptyDrawable.draw(canvas);
                    }

                    if (i < rating) {
                        // For a rating of 3.5, star index 3 gets diff 0.5 and level 5000, so half
                        // of it shows; lower indices get the full 10000.
                        double diff = (rating - i);
                        if (diff < 1) {
                            filledDrawable.setLevel((int) (diff * 10000));
                        } else {
                            filledDrawable.setLevel(10000);
                        }
                        Gravity.apply(Gravity.CENTER, filledDrawable.getIntrinsicWidth(),
                                filledDrawable.getIntrinsicHeight(), starRect, drawBounds);
                        filledDrawable.setBounds(drawBounds);
                        filledDrawable.draw(canvas);
                    }

                    // Each step moves the cell by its own width plus spacing; starRect keeps the
                    // size set in onMeasure.
                    paddingLeft += starRect.width() + spacing;
                    starRect.offsetTo(paddingLeft, getPaddingTop());
                }
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A cell is as large as the bigger of the two drawables, so either one fits when centred.
        int width = Math.max((filledDrawable != null) ? filledDrawable.getIntrinsicWidth() : 0,
                (emptyDrawable != null) ? emptyDrawable.getIntrinsicWidth() : 0);
        int height = Math.max((filledDrawable != null) ? filledDrawable.getIntrinsicHeight() : 0,
                (emptyDrawable != null) ? emptyDrawable.getIntrinsicHeight() : 0);
        starRect.set(0, 0, width, height);

        // Five 40-pixel stars with spacing 8 and padding 4 on each side want 200 + 32 + 8 = 240
        // pixels.
        int desiredWidth = ((starsCount * width) + ((starsCount - 1) * spacing)) +
                (getPaddingLeft() + getPaddingRight());
        int desiredHeight = height + getPaddingTop() + getPaddingBottom();

        // resolveSizeAndState lets the parent's constraints override the desired size.
        setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0),
                resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the view's own SavedState carries rating and step; any other state goes straight to
        // the superclass.
        if (state instanceof SavedState) {
            SavedState s = (SavedState) state;
            super.onRestoreInstanceState(s.getSuperState());
            rating = s.rating;
            step = s.step;
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    @Nullable
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The superclass state is wrapped so the superclass can restore its own part first.
        SavedState saveState = new SavedState(superState);
        saveState.rating = rating;
        saveState.step = step;
        return saveState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (this.touchBehavior) {
            case ONCE:
                if (!touchEnabled) {
                    break;
                }
                // Falls through into ALWAYS, so under ONCE only the first event after the mode is
                // set is handled.
                touchEnabled = false;
            case ALWAYS:
                double touchX = event.getX();
                // With five stars and step 0.5 there are 10 intervals; on a 300-pixel view each is
                // 30 wide, and a touch at x = 95 first fits at i = 4, giving a rating of 2.0.
                int selectableIntervals = (int)(starsCount / step);
                double segmentWidth = Math.ceil( (double)getWidth() / selectableIntervals);
                for (int i = 1; i <= selectableIntervals; i++) {
                    if (touchX <= (i * segmentWidth)) {
                        // Each new event replaces the queued update, so during a drag only the
                        // last position within 500 ms takes effect.
                        if (pendingUpdate != null) {
                            removeCallbacks(pendingUpdate);
                        }
                        float toRating = i * step;
                        pendingUpdate = new DelayedRatingSetter(toRating);
                        postDelayed(pendingUpdate, 500);
                        break;
                    }
                }
                break;
            case NEVER:
            default:
                break;
        }
        // The result of super.onTouchEvent is returned whichever branch ran.
        return super.onTouchEvent(event);
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
        requestLayout();
    }

    /**
     * Sets whether to draw empty stars behind filled stars
     *
     * @param drawEmptyStarsOnFilled Whether to draw empty star behind filled ones.
     */
    public void setEnableDrawEmptyStarsOnFilled(boolean drawEmptyStarsOnFilled) {
        this.drawEmptyStarsOnFilled = drawEmptyStarsOnFilled;
        invalidate();
    }

    public void setFilledDrawable(Drawable filledDrawable) {
        // Every filled drawable is wrapped so onDraw can set clip levels on it.
        this.filledDrawable = toClipDrawable(filledDrawable);
        requestLayout();
    }

    public void setOnRatingChangedListener(@Nullable OnRatingChangedListener onRatingChangedListener) {

    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // A value equal to the current rating, or above starsCount, is ignored and nothing is
        // redrawn.
        if ((Float.compare(this.rating, rating) != 0) && rating <=
                starsCount) {
            this.rating = rating;
            invalidate();
        }
    }

    public void setSpacing(int spacing) {
        if (this.spacing != spacing) {
            this.spacing = spacing;
            requestLayout();
        }

    }

    public void setStarsCount(int starsCount) {
        if (this.starsCount != starsCount) {
            this.starsCount = starsCount;
            // Lowering the count also lowers the rating, so 4.5 with three stars becomes 3.
            rating = Math.min(rating, starsCount);
            requestLayout();
        }
    }

    public void setStep(float step) {
            // There is no clamping here; only attribute values are limited to [0.1, 1].
            if (Float.compare(step, this.step) != 0) {
                this.step = step;
            }
    }

    public void setTouchBehavior(@NonNull TouchBehavior mode) {
        // Reapplying the current mode returns before touchEnabled is reset, so setting ONCE again
        // does not re-arm it.
        if (mode.equals(this.touchBehavior)) return;
        this.touchBehavior = mode;
        this.touchEnabled = !mode.equals(TouchBehavior.NEVER);
    }

    private void setPendingUpdate(DelayedRatingSetter pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    private static class SavedState extends BaseSavedState {
        float rating;
        float step;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Fields are read in the same order writeToParcel writes them: rating, then step.
         */
        private SavedState(Parcel in) {
            super(in);
            rating = in.readFloat();
            step = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(rating);
            out.writeFloat(step);
        }

        /**
         * The Parcelable framework uses CREATOR to rebuild saved state.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Captures the chosen rating when the touch is handled and applies it when the posted delay
     * elapses.
     */
    private class DelayedRatingSetter implements Runnable {
        final private float rating;

            DelayedRatingSetter(float toRating) {
                this.rating = toRating;
            }

            @Override
            public void run() {
                // Applies the rating, fades the view to 0.7 alpha over 800 ms, then clears the
                // shared pending reference.
                setRating(rating);
                animate().setDuration(800).alpha(0.7f).start();
                setPendingUpdate(null);
            }
        }
}
