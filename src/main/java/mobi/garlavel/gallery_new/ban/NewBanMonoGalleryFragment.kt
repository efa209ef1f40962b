/*
 * A mono gallery screen whose controls stay disabled: every setControlsEnabled call reaches the
 * base class as false, whatever value the caller passes.
 */
package mobi.garlavel.gallery_new.ban

import android.os.Bundle

import mobi.garlavel.gallery_new.NewMonoGalleryFragment

class NewBanMonoGalleryFragment : NewMonoGalleryFragment() {

    companion object {
        fun newInstance(args: Bundle?): NewBanMonoGalleryFragment {
            val newMonoGalleryFragment = NewBanMonoGalleryFragment()
            newMonoGalleryFragment.arguments = args
            return newMonoGalleryFragment
        }
    }

    override fun setControlsEnabled(enabled: Boolean) {
        super.setControlsEnabled(false)
    }
}
