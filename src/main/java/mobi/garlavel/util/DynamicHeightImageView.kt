package mobi.garlavel.util

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import mobi.garlavel.R

/**
 * Custom ImageView for dynamic image height
 */
class DynamicHeightImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    /**
     * Ratio between height and width of the DynamicHeightImageView, 0 keeps the default measuring
     */
    var heightRatio: Float = 0f
        set(heightRatio) {
            // Setting the same ratio again skips the relayout.
            if (heightRatio == field)
                return
            field = heightRatio
            // Zeroing the bounds makes the next layout pass see a changed frame, even if the new
            // size equals the old one.
            setBottom(0)
            setTop(0)
            setLeft(0)
            setRight(0)
            requestLayout()
        }

    init {
        applyStyledAttributes(attrs)
    }

    /**
     * Read attributes from [AttributeSet] and apply them to the Custom ImageView
     *
     * @param attrs Attribute set from which parameters are extracted
     */
    private fun applyStyledAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIdsBravoCap)
        // Index 0 is the first entry of the styleable. A missing attribute gives 0f, which keeps
        // the default measuring.
        heightRatio = typedArray.getFloat(0, 0f)
        typedArray.recycle()
    }

    /**
     * Recalculate bounds of rendered view on display
     * @param widthMeasureSpec host suggested width
     * @param heightMeasureSpec host suggested height
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultRatio = 0f
        // If heightRatio is default don't do anything
        if (heightRatio == defaultRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val origWidth = MeasureSpec.getSize(widthMeasureSpec)
        val origHeight = MeasureSpec.getSize(heightMeasureSpec)
        var width = origWidth
        // Height follows width: width 1000 and ratio 0.75 give height 750.
        var height = (width * heightRatio).toInt()
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        // if the computed height exceeds the available height, clamp it and recompute the width
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            if (height > origHeight) {
                height = origHeight
                width = (height / heightRatio).toInt()
            }
        }

        // resolveSizeAndState still applies the specs, so under EXACTLY the spec size wins and the
        // ratio may not hold.
        setMeasuredDimension(
            View.resolveSizeAndState(width, widthMeasureSpec, 0),
            View.resolveSizeAndState(height, heightMeasureSpec, 0)
        )
    }

    /**
     * Restore the state of the view
     * @param state requested state
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        heightRatio = state.heightRatio
    }

    /**
     * Save the state of the view to be restored with [onRestoreInstanceState]
     * @return state to be restored
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        val defaultRatio = 0f
        // A zero ratio is not saved. On restore, the plain super state then leaves the current
        // ratio unchanged.
        if (heightRatio == defaultRatio) {
            return superState
        }

        return SavedState(superState, heightRatio)
    }

    internal class SavedState : AbsSavedState {

        val heightRatio: Float

        /**
         * The read order must match writeToParcel: the super state first, then the float.
         */
        constructor(`in`: Parcel) : super(`in`) {
            heightRatio = `in`.readFloat()
        }

        constructor(superState: Parcelable?, res: Float) : super(superState) {
            this.heightRatio = res
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(heightRatio)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
