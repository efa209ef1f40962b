/*
 * Clears or trims a shared bitmap pool on memory pressure and on screen changes. registerCallbacks
 * adds an observer on the process lifecycle tracker that clears the pool on every pause, and a
 * memory listener that clears it on low memory and trims it by level. observeActivity adds
 * fragment callbacks that clear the pool whenever a created fragment moves into or out of the
 * gallery. One inGallery flag is shared by every observed activity.
 */
package app.startup3

import javax.inject.Inject
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bitmap.BitmapPoolHolder
import app.memory.MemoryEventsObserver
import app.memory.MemoryListener
import app.process.ProcessLifecycleTracker
import android.os.Bundle
import mobi.garlavel.gallery_new.NewGalleryFragment

/**
 * Controller of memory manipulation when is a low memory
 */

class MemoryEventsController @Inject constructor(
    private val uiAppLifecycleOwner: ProcessLifecycleTracker,
    private val bitmapPoolProvider: BitmapPoolHolder,
    private val memoryEventsObserver: MemoryEventsObserver
) {
    private val componentCallbacks: ComponentMemoryCallbacks =
        ComponentMemoryCallbacks(bitmapPoolProvider)
    private val fragmentCallbacks: FragmentMemoryCallbacks = FragmentMemoryCallbacks(this)
    /**
     * Starts true, so the first non-gallery fragment clears the pool once, even if the gallery was
     * never shown.
     */
    private var inGallery = true

    private fun createLifecycleObserver(): DefaultLifecycleObserver {
        return object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                bitmapPoolProvider.pool.clear()
            }
        }
    }

    fun observeActivity(activity: FragmentActivity) {
        // With recursive false, only fragments in this activity's own manager are reported, not
        // child fragments.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
    }

    fun registerCallbacks() {
        uiAppLifecycleOwner.observeEvents(createLifecycleObserver())
        memoryEventsObserver.addListener(componentCallbacks)
    }

    private class ComponentMemoryCallbacks internal constructor(private val bitmapPoolProvider: BitmapPoolHolder) :
        MemoryListener {
        override fun onLowMemory() {
            bitmapPoolProvider.pool.clear()
        }

        override fun onTrimMemory(level: Int) {
            // The level is passed through unchanged, so how much is dropped depends on the pool's
            // trimMemory.
            bitmapPoolProvider.pool.trimMemory(level)
        }
    }

    private class FragmentMemoryCallbacks internal constructor(private val controller: MemoryEventsController) :
        FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentActivityCreated(
            fm: FragmentManager,
            f: Fragment,
            savedInstanceState: Bundle?
        ) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState)
            val isInGallery = f is NewGalleryFragment
            // Entering or leaving the gallery clears the bitmap pool
            if (isInGallery != controller.inGallery) {
                controller.bitmapPoolProvider.pool.clear()
            }
            // Updated on every call, gallery or not, so the next fragment is compared against this
            // one.
            controller.inGallery = isInGallery
        }
    }
}
