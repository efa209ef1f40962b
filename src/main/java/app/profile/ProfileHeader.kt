/*
 * Abstract profile header presenter that also listens for app bar offset changes; subclasses
 * supply cover image handling, menu setup, toolbar toggling and the title.
 */
package app.profile

import android.graphics.Bitmap
import app.presenter.ContentPresenter
import com.google.android.material.appbar.AppBarLayout

abstract class ProfileHeader : ContentPresenter(), AppBarLayout.OnOffsetChangedListener {
    abstract fun setCoverUrl(coverUrl: String?)
    abstract fun setCoverBitmap(bitmap: Bitmap?)
    abstract fun onMenuCreated()
    abstract fun setToolbarEnabled(enabled: Boolean)
    abstract fun setTitle(title: String)
}
