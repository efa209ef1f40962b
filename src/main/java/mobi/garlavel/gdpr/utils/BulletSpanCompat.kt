/*
 * Draws a filled circular bullet with a chosen gap, color and radius, and keeps those values
 * across parceling. drawLeadingMargin paints only on the line where the span begins, centering the
 * dot vertically. It changes the Paint's color and style and restores both afterwards.
 * writeToParcel and Creator must read and write the four fields in the same order.
 */
package mobi.garlavel.gdpr.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.text.Spanned
import android.text.style.BulletSpan

public class BulletSpanCompat private constructor(
    private var gapWidth: Int,
    private var color: Int,
    private var wantColor: Boolean,
    private var bulletRadius: Int
) : BulletSpan() {

    /**
     * Built lazily on the first hardware-accelerated draw and reused afterwards, since the radius
     * never changes after construction.
     */
    private var path: Path? = null

    /**
     * The public constructor always sets wantColor to true; only the parcel path can restore
     * false.
     */
    public constructor(gapWidth: Int, color: Int, bulletRadius: Int): this(gapWidth, color, true, bulletRadius)

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Lines after the first one in the span share its margin but get no bullet.
        if ((text as Spanned).getSpanStart(this) == start) {
            val style = paint.style
            var oldcolor = 0
            if (wantColor) {
                oldcolor = paint.color
                paint.color = color
            }
            paint.style = Paint.Style.FILL
            // With top 0, bottom 40 and spacingAdd 8 on a multi-line layout, the center is (0 +
            // 32) / 2 = 16.
            val yPosition = if (layout != null && layout.lineCount > 1) {
                // Leave the extra line spacing out of the vertical center
                bottom - layout.spacingAdd.toInt()
            } else {
                bottom
            }.let { (top + it).toFloat() / 2f }
            // dir is the paragraph direction, so the center moves one radius into the margin; with
            // x 10, dir 1 and radius 4 it sits at 14.
            val xPosition = x + dir * bulletRadius.toFloat()
            if (canvas.isHardwareAccelerated) {
                // Hardware-accelerated canvases draw a cached circle path
                if (path == null) {
                    path = Path()
                    path!!.addCircle(0.0f, 0.0f, bulletRadius.toFloat(), Path.Direction.CW)
                }
                canvas.save()
                canvas.translate(xPosition, yPosition)
                canvas.drawPath(path!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), paint)
            }
            // Restoring the color and style stops this span from affecting text drawn later with
            // the same Paint.
            if (wantColor) {
                paint.color = oldcolor
            }
            paint.style = style
        }
    }

    override fun getBulletRadius(): Int {
        return bulletRadius
    }

    override fun getColor(): Int {
        return color
    }

    override fun getGapWidth(): Int {
        return gapWidth
    }

    /**
     * The margin fits the whole dot plus the gap: radius 4 and gap 6 give 14 pixels.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return 2 * bulletRadius + gapWidth
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gapWidth)
        dest.writeInt(color)
        dest.writeInt(if (wantColor) 1 else 0)
        dest.writeInt(bulletRadius)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BulletSpanCompat> = Creator()
    }

    public class Creator : Parcelable.Creator<BulletSpanCompat> {
        override fun createFromParcel(parcel: Parcel): BulletSpanCompat {
            // The arguments are evaluated left to right, which matches the write order gapWidth,
            // color, wantColor, bulletRadius.
            return BulletSpanCompat(
                parcel.readInt(), parcel.readInt(),
                parcel.readInt() != 0, parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BulletSpanCompat?> {
            return arrayOfNulls(size)
        }
    }
}
