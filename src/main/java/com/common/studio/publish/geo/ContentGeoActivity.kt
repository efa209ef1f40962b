/*
 * Hosts a single ContentGeoFragment in a full-screen activity and builds it from three intent
 * extras when the activity is first created: a LatLng, a flag for patching instantly, and a
 * content id. The toolbar home button acts as back.
 */
package com.common.studio.publish.geo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.WindowCompat
import co.briroto.x.R
import com.google.android.gms.maps.model.LatLng
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.studio.publish.geo.ContentGeoFragment

class ContentGeoActivity : GarlaVelActivity() {

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_fragment_activity)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a duplicate.
        if (savedInstanceState != null) return

        // Missing extras reach the fragment as null for the position and id, and as false for the
        // flag.
        supportFragmentManager.beginTransaction().also { ft ->
            val data = ContentGeoFragment.newInstance(
                intent.getParcelableExtra<LatLng>(GEO_EXTRA_KEY),
                intent.getBooleanExtra(GEO_PATCH_INSTANTLY, false),
                intent.getStringExtra(GEO_CONTENT_ID)
            )
            ft.add(R.id.fragment, data, ContentGeoFragment::class.java.simpleName)
        }.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    companion object {
        const val GEO_EXTRA_KEY = "GEO_EXTRA_KEY"
        const val GEO_PATCH_INSTANTLY = "GEO_PATCH_INSTANTLY"
        const val GEO_CONTENT_ID = "GEO_CONTENT_ID"
    }
}
