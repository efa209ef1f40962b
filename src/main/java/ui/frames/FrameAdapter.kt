/*
 * Shows a list of bitmaps in a RecyclerView, with one item per bitmap and the item count taken
 * from the list's size. Each item is a bare ImageView sized frameWidth by frameHeight. FIT_XY
 * stretches every frame to that size without keeping its aspect ratio.
 */
package ui.frames

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class FrameAdapter(
    private val frames: List<Bitmap>,
    private val frameWidth: Int,
    private val frameHeight: Int
) : RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(frameWidth, frameHeight)
            scaleType = ImageView.ScaleType.FIT_XY
        }
        return FrameViewHolder(imageView)
    }

    /**
     * The cast holds because onCreateViewHolder creates only ImageViews.
     */
    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        (holder.itemView as ImageView).setImageBitmap(frames[position])
    }

    override fun getItemCount(): Int = frames.size

    class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
