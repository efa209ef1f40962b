/*
 * Builds the list adapter delegate for feature rows. Items accepted by isFeatureItem are inflated
 * through inflateView, and their views are looked up once in the initializer. bind then fills
 * title, description and image from each item. Every row's click calls the same onClick, which
 * receives no item or position.
 */
package velvonix

import adapter.AdapterDelegate
import android.widget.ImageView
import android.widget.TextView
import co.telralio.subscriptions.velvonix.impl.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import dsl.AdapterDelegateImpl

fun createFeatureAdapterDelegate(
    onClick: () -> Unit
): AdapterDelegate<FeatureAdapterItem> {
    return AdapterDelegateImpl(
        layoutId = R.layout.b,
        matcher = isFeatureItem,
        initializer = {
            val title: TextView = findViewById(R.id.f)
            val description: TextView = findViewById(R.id.e)
            val image: ImageView = findViewById(R.id.b)
            val smallAnimation: LottieAnimationView = findViewById(R.id.c)
            itemView.setOnClickListener { onClick() }
            bind {
                // isAnimationDisabled is non-null, so this means "not disabled". For disabled
                // items the animation view is left as an earlier bind set it.
                if (item.isAnimationDisabled == false) {
                    smallAnimation.t()
                    smallAnimation.setRepeatCount(LottieDrawable.INFINITE)
                }
                title.setText(item.titleRes)
                description.setText(item.descriptionRes)
                image.setImageResource(item.imageRes)
            }
        },
        inflater = inflateView
    )
}
