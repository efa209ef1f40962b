package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import app.imaging.CacheStrategy
import co.briroto.x.R
import com.bumptech.glide.Glide
import imageoptions.ImageOptions
import ui.adapter.item.ImageItem

fun studioTextImageProfileDelegate(
    onClearClicked: () -> Unit,
    onEditClicked: () -> Unit
): AdapterDelegate<ImageItem> {
    // Views and click listeners are set once per holder, and bind only reloads the image, so the
    // callbacks never receive item data.
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_image,
        { item: ListItem, _: Int -> item is ImageItem },
        {
            val ivImage = findViewById<ImageView>(R.id.ivImage)
            val ivTrash = findViewById<ImageView>(R.id.ivTrash)
            val ivEdit = findViewById<ImageView>(R.id.ivEdit)

            // Neither callback gets the item, so the caller must track which image is shown.
            ivTrash.setOnClickListener {
                onClearClicked()
            }
            ivEdit.setOnClickListener {
                onEditClicked()
            }

            // Runs on every rebind, loading item.uri into the reused ImageView.
            bind {
                Glide.with(ivImage)
                    .load(item.uri)
                    .X0(ImageOptions.create())
                    .j(CacheStrategy.CACHE_NONE)
                    .o0(true)
                    .into(ivImage)
            }
        },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
