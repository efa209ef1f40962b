/*
 * Picks dark or light status-bar icons from the color actually drawn behind the status bar. A
 * window-wide fragment callback triggers a re-read whenever a fragment resumes or a fragment view
 * is destroyed. Each read waits 50 ms and copies a strip of the window as tall as the status-bar
 * padding dimension via `PixelCopy`. It samples one pixel from that strip, and its luminance
 * decides the icon appearance. Every failure path reports white, which produces dark icons. One
 * logger and one callback instance are shared by all activities, so each
 * `registerFragmentCallbacks` should be matched by `unregisterFragmentCallbacks` for the same
 * activity.
 */
package app.mainmenu

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.androidutil.AndroidVersion
import app.comments.ui.DebugLogger
import app.logging.SoftAssertions
import co.briroto.x.R

object StatusBarColorController {

	private val logger = DebugLogger(true, "StatusBarColorObserver")
	private val fragmentCallbacks = FragmentLifecycleObserver()

	private fun readStatusBarColor(activity: AppCompatActivity, callback: (statusBarColor: Int) -> Unit) {
		val rootView = activity.window.decorView
		val statusBarHeight = getStatusBarHeight(activity)
		val statusBarReady = {
			readStatusBarPixels(
				rootView,
				statusBarHeight,
				activity,
				callback
			)
		}

		// The sampling closure runs 50 ms later on the decor view's queue, so the view width is
		// read at that time rather than now.
		rootView.postDelayed(statusBarReady, 50)
	}

	private fun readStatusBarPixels(
		rootView: View,
		statusBarHeight: Int,
		activity: AppCompatActivity,
		callback: (Int) -> Unit) {
		val statusBarWidth = rootView.width
		// Zero width or height, such as before layout, cannot back a bitmap; it raises a soft
		// assertion and falls back to white.
		if (statusBarWidth <= 0 || statusBarHeight <= 0) {
			logger.log("[::getStatusBarBackgroundColor]  statusBarWidth = $statusBarWidth, statusBarHeight = $statusBarHeight")
			SoftAssertions.fail("StatusBarColorObserver (statusBarWidth/statusBarHeight <= 0) = $statusBarWidth, statusBarHeight = $statusBarHeight, activity = $activity")
			callback.invoke(Color.WHITE)
			return
		}

		val screenshot = Bitmap.createBitmap(statusBarWidth, statusBarHeight, Bitmap.Config.ARGB_8888)
		val rect = Rect(0, 0, statusBarWidth, statusBarHeight)

		try {
			// The result is delivered on the main looper. An `IllegalArgumentException` from the
			// request also falls back to white.
			PixelCopy.request(activity.window, rect, screenshot,
				{
					onPixelCopyFinished(bitmap = screenshot, statusBarHeight, callback, it)

				}, Handler(Looper.getMainLooper()))
		} catch (e: IllegalArgumentException) {
			callback.invoke(Color.WHITE)
		}
	}

	private fun onPixelCopyFinished(
		bitmap: Bitmap,
		statusBarHeight: Int,
		callback: (Int) -> Unit,
		copyResult: Int
	) {
		if (copyResult == PixelCopy.SUCCESS) {
			val x = bitmap.width / 2
			// Because the bitmap height equals `statusBarHeight`, this is always the vertical
			// middle, for example a 72-pixel strip → y = 36, sampled at half the width.
			val y = (statusBarHeight).coerceAtMost(bitmap.height / 2)
			val color = bitmap.getPixel(x, y)
			if (color == Color.WHITE) {
				callback.invoke(Color.WHITE)
				return
			}
			callback.invoke(color)
		} else {
			callback.invoke(Color.WHITE)
		}
	}

	private fun getStatusBarHeight(activity: AppCompatActivity) =
		activity.resources.getDimension(R.dimen.status_bar_padding).toInt()

	/**
	 * Определяет, является ли цвет тёмным, с использованием метода определения относительной яркости пикселя.
	 * Если яркость пикселя не больше половины максимально возможной яркости, считается, что пиксель тёмный.
	 *
	 * @param color цвет
	 * @return true, если пиксель тёмный, иначе false
	 */
	private fun isLightColor(color: Int): Boolean {
		val red = Color.red(color)
		val green = Color.green(color)
		val blue = Color.blue(color)
		// Rec. 601 weights scaled to 0..1. Pure white gives 1.0, so 1 − 1.0 = 0 < 0.5 and the
		// result is false; black gives true.
		val luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255

		return 1 - luminance >= 0.5
	}

	private fun setDarkStatusBarIcons(activity: AppCompatActivity, isDarkIcons: Boolean) {
		@Suppress("DEPRECATION")
		when {
			AndroidVersion.isROrHigher() -> {
				// android R
				val windowInsetsController = activity.window.insetsController
				// Only the light-status-bars bit is in the mask, so other appearance flags stay
				// untouched.
				windowInsetsController?.setSystemBarsAppearance(
					if (isDarkIcons) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
					WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
				)
			}

			else -> {
				val decorView = activity.window.decorView
				decorView.systemUiVisibility = if (isDarkIcons) {
					decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				} else {
					// Clears just that one flag, preserving the other visibility bits.
					decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
				}
			}
		}
	}

	private fun applyStatusBarColor(activity: AppCompatActivity, color: Int) {
		// The negation means a bright sample (luminance above 0.5) yields dark icons; for example,
		// the white fallback gives dark icons.
		val isDarkColor = !isLightColor(color)
		setDarkStatusBarIcons(activity, isDarkColor)
	}

	fun registerFragmentCallbacks(activity: AppCompatActivity) {
		val fm = activity.supportFragmentManager
		// Recursive registration also reports fragments nested inside other fragments.
		fm.registerFragmentLifecycleCallbacks(fragmentCallbacks, /* recursive = */ true)
	}

	fun unregisterFragmentCallbacks(activity: AppCompatActivity) {
		activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
	}

	fun updateStatusBarColor(activity: AppCompatActivity) {
		readStatusBarColor(activity) { color ->
			applyStatusBarColor(activity, color)
		}
	}

	private class FragmentLifecycleObserver : FragmentManager.FragmentLifecycleCallbacks() {

		private fun updateStatusBarOnResume(fragment: Fragment) {
			val activity = fragment.activity ?: return

			logger.log("[::" + "onFragmentResumed] activity = $activity")

			// The cast throws if the host is not an `AppCompatActivity`.
			updateStatusBarColor(activity as AppCompatActivity)
		}

		private fun updateStatusBarOnDestroy(fragment: Fragment, fm: FragmentManager) {
			val activity = fragment.activity ?: return

			val l_activity = fragment.activity
			val fragments = fm.fragments
			logger.log("[::" + "onFragmentViewDestroyed] activity = $l_activity, fragment = $fragment, fm.fragments = $fragments")
			updateStatusBarColor(activity as AppCompatActivity)
		}

		override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
			super.onFragmentResumed(fm, f)

			// Fragments without a view trigger no update; posting defers the read until the view's
			// queue runs.
			f.view?.post { updateStatusBarOnResume(f) }
		}

		override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
			super.onFragmentViewDestroyed(fm, f)

			// The status bar is re-read for the fragment that remains on top
			fm.fragments.lastOrNull()?.let { lastFragment ->
				lastFragment.view?.post { updateStatusBarOnDestroy(lastFragment, fm) }
			}
		}
	}
}
