/*
 * Adapter delegate for ImageAdapterItem rows. The setup block looks up the image, trash and edit
 * views once per holder and attaches the callbacks, and bind loads item.uri into the image on
 * every bind. The callbacks get no item, so the caller decides which image they refer to.
 */
package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import ui.adapter.item.ImageAdapterItem

fun studioTextImageProfileDelegate(
    onClearClicked: () -> Unit,
    onEditClicked: () -> Unit
): AdapterDelegate<ImageAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_image,
        { item: ListItem, _: Int -> item is ImageAdapterItem },
        { holder -> with(holder) {
            val ivImage = findViewById<ImageView>(R.id.ivImage)
            val ivTrash = findViewById<ImageView>(R.id.ivTrash)
            val ivEdit = findViewById<ImageView>(R.id.ivEdit)

            // Listeners are attached once per holder, not per bind, so rebinding does not stack
            // them.
            ivTrash.setOnClickListener {
                onClearClicked()
            }
            ivEdit.setOnClickListener {
                onEditClicked()
            }

            bind {
                // Skips both the disk and the memory cache, so every bind reads the uri again. A
                // changed file behind the same uri then shows its new content, at the cost of a
                // fresh decode each time.
                Glide.with(ivImage)
                    .load(item.uri)
                    .transition(DrawableTransitionOptions())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivImage)
            }
        } },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
