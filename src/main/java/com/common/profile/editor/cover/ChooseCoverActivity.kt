/*
 * Hosts the cover chooser in a single-fragment activity and adds ChooseCoverFragment to the
 * R.id.fragment container on first creation.
 */
package com.common.profile.editor.cover

import android.os.Bundle
import androidx.fragment.app.commit
import co.briroto.x.R
import mobi.garlavel.app.SingleFragmentActivity
import mobi.garlavel.profile.editor.cover.ChooseCoverFragment

class ChooseCoverActivity : SingleFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(R.id.fragment, ChooseCoverFragment(), "fragment")
            }
        }
    }
}
