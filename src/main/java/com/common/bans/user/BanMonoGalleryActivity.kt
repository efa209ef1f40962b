/*
 * Hosts a single gallery fragment built from the activity's intent extras, and treats the toolbar
 * Up button as Back.
 */
package com.common.bans.user

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import co.briroto.x.R
import mobi.garlavel.app.SingleFragmentActivity
import mobi.garlavel.gallery_new.ban.NewBanMonoGalleryFragment

class BanMonoGalleryActivity : SingleFragmentActivity() {
    private fun createFragment(): Fragment {
        return NewBanMonoGalleryFragment.newInstance(intent.extras)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard that fragment's state.
        if (bundle == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, createFragment(), "MonoGalleryFragment")
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
