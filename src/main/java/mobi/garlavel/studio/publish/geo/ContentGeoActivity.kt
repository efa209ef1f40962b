/*
 * Shows a ContentGeoFragment in a full-screen activity. On first creation it builds the fragment
 * from three intent extras and passes it through the fragment manager chain under the tag
 * "ContentGeoFragment". The toolbar home button is routed to back navigation.
 */
package mobi.garlavel.studio.publish.geo

import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.WindowCompat
import com.google.android.gms.maps.model.LatLng
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity

class ContentGeoActivity : GarlaVelActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_content)
        // Lets content draw behind the system bars, so the window no longer pads itself for them.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)
        // On recreation the fragment manager restores its own fragments, so the fragment is built
        // only on first creation.
        if (savedInstanceState == null) {
            // The location extra may be absent and arrive as null, the patch flag defaults to
            // false, and the content id may be null.
            supportFragmentManager.r()
                .c(
                    R.id.layout_content,
                    ContentGeoFragment.newInstance(
                        intent.getParcelableExtra<LatLng>("GEO_EXTRA_KEY"),
                        intent.getBooleanExtra("GEO_PATCH_INSTANTLY", false),
                        intent.getStringExtra("GEO_CONTENT_ID")
                    ),
                    "ContentGeoFragment"
                )
                .m()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow acts like the back action; other items go to the base class.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Factory
}
