/*
 * Renders a web page inside a bottom sheet and turns WebView and button callbacks into EvleLioView
 * events, while applying incoming commands to the views. Child views are looked up lazily from
 * root, so root must already hold these ids when the init block configures the WebView and wires
 * the buttons. The errorOccurred flag is shared by loadUrl and the WebViewClient callbacks, so a
 * failed load does not also report PageLoaded. A URL ending in "/exit" or a lost render process
 * ends the sheet via exit().
 */
package evlelio

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import androidx.lifecycle.lifecycleScope

import co.briroto.x.R

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.feed3.ViewHolderBinder

import kotlinx.coroutines.launch

import app.logging.SoftAssertions

import iq.BaseMviView

import app.util2.lazyNone

import views.ViewUtils

class EvleLioViewImpl(
	private val root: View,
	private val fragment: BottomSheetDialogFragment,
	private val authorizationAuthenticator: String,
	private val galleryItemStateController: ViewHolderBinder,
) : BaseMviView<Unit, EvleLioView.Event>(), EvleLioView {
	private val webView: WebView by lazyNone { root.findViewById(R.id.webViewEvleLio) }
	private val closeButton: ImageButton by lazyNone { root.findViewById(R.id.imageButtonEvleLioClose) }
	private val errorContainer: ViewGroup by lazyNone { root.findViewById(R.id.parentErrorStateEvleLio) }
	private val progressContainer: ViewGroup by lazyNone { root.findViewById(R.id.parentProgressEvleLio) }
	private val refreshButton: ImageView by lazyNone { root.findViewById(R.id.imageViewRefreshEvleLio) }

	/**
	 * Set by onReceivedError and cleared by loadUrl and onPageStarted; onPageFinished reads it.
	 */
	private var errorOccurred = false

	/**
	 * destroy() comes last because the WebView must not be used after it; clearCache(false) clears
	 * only the in-memory cache, not disk files.
	 */
	private fun destroyWebView() {
		with(webView) {
			webChromeClient = null
			clearHistory()
			clearCache(false)
			stopLoading()
			settings.javaScriptEnabled = false
			destroy()
		}
	}

	/**
	 * Runs in the fragment's lifecycleScope and waits until the fragment is at least RESUMED, so
	 * the dismiss never runs while the fragment is stopped; if the scope is cancelled first,
	 * nothing runs.
	 */
	private fun exit() {
		fragment.lifecycleScope.launch {
			fragment.withStateAtLeast(Lifecycle.State.RESUMED) {
				galleryItemStateController.setActive(false)
				fragment.dismissAllowingStateLoss()
			}
		}
	}

	// Sets the view height from the previous top and bottom; a zero difference leaves it unchanged.
	private fun adjustHeight(
		view: View,
		oldTop: Int,
		oldBottom: Int,
	) {
		// Uses the bounds from before the layout change, so the view keeps its old height; e.g.
		// oldTop 100 and oldBottom 700 set the height to 600.
		val newHeight = oldBottom - oldTop
		if (newHeight == 0) return
		val layoutParams = view.layoutParams as ViewGroup.LayoutParams
		layoutParams.height = newHeight
		view.layoutParams = layoutParams
	}

	private fun loadUrl(url: String) {
		errorOccurred = false
		// A blank token still loads the page, but with no headers and a logged soft failure.
		val headers = if (authorizationAuthenticator.isBlank()) {
			SoftAssertions.fail("Poll popup authorizationAuthenticator is null")
			emptyMap()
		} else {
			mapOf("Authorization" to authorizationAuthenticator)
		}
		webView.loadUrl(url, headers)
	}

	private fun setupWebView() {
		with(webView) {
			with(settings) {
				javaScriptEnabled = true
				loadsImagesAutomatically = true
				cacheMode = WebSettings.LOAD_NO_CACHE
				databaseEnabled = false
				javaScriptCanOpenWindowsAutomatically = false
				loadWithOverviewMode = true
				setSupportZoom(false)
				builtInZoomControls = false
			}

			setOnScrollChangeListener { _, _, scrollY, _, _ -> emitEvent(EvleLioView.Event.Scrolled(scrollY)) }

			// Only oldTop and oldBottom are passed on; the new bounds are ignored.
			addOnLayoutChangeListener { view, _, _, _, _, _, oldTop, _, oldBottom -> adjustHeight(view, oldTop, oldBottom) }

			webViewClient = object : WebViewClient() {
				override fun onPageFinished(
					view: WebView?,
					url: String,
				) {
					// onPageFinished also fires after an error, so this check stops a failed page
					// from being reported as loaded.
					if (errorOccurred) return
					emitEvent(EvleLioView.Event.PageLoaded(view?.originalUrl ?: ""))
				}

				override fun onPageStarted(
					view: WebView?,
					url: String?,
					favicon: Bitmap?,
				) {
					errorOccurred = false
				}

				override fun shouldOverrideUrlLoading(
					view: WebView?,
					request: WebResourceRequest?,
				): Boolean {
					val newUrl = request?.url?.toString()
					// Returning true cancels the navigation, so the exit URL itself is never
					// loaded.
					return handleExitUrl(newUrl)
				}

				override fun onReceivedError(
					view: WebView?,
					request: WebResourceRequest?,
					error: WebResourceError?,
				) {
					errorOccurred = true
					emitEvent(EvleLioView.Event.LoadFailed(request?.url?.toString() ?: ""))
				}

				override fun onRenderProcessGone(
					view: WebView?,
					detail: RenderProcessGoneDetail?,
				): Boolean {
					// Returning true tells the system the app has handled the crash, so the app
					// process is not killed; the dead WebView is detached and destroyed before the
					// sheet is closed.
					view?.let(ViewUtils::detachFromParent)
					view?.destroy()
					exit()
					return true
				}
			}
		}
	}

	private fun setErrorVisible(show: Boolean) {
		errorContainer.visibility = if (show) View.VISIBLE else View.GONE
	}

	private fun setProgressVisible(show: Boolean) {
		progressContainer.visibility = if (show) View.VISIBLE else View.GONE
	}

	private fun setWebViewVisible(show: Boolean) {
		webView.visibility = if (show) View.VISIBLE else View.GONE
	}

	private fun handleExitUrl(newUrl: String?): Boolean {
		// A URL such as "a/b/exit" matches, but "a/b/exit?x=1" does not, since query text follows
		// the path; null never matches.
		return if (newUrl?.endsWith("/exit") == true) {
			emitEvent(EvleLioView.Event.ExitReached)
			true
		} else {
			false
		}
	}

	override fun handleCommand(command: EvleLioView.Command) {
		when (command) {
			EvleLioView.Command.Exit -> exit()
			EvleLioView.Command.Destroy -> destroyWebView()
			EvleLioView.Command.ShowError -> setErrorVisible(true)
			EvleLioView.Command.HideError -> setErrorVisible(false)
			EvleLioView.Command.ShowWebView -> setWebViewVisible(true)
			EvleLioView.Command.HideWebView -> setWebViewVisible(false)
			EvleLioView.Command.ShowProgress -> setProgressVisible(true)
			EvleLioView.Command.HideProgress -> setProgressVisible(false)
			is EvleLioView.Command.Load -> loadUrl(command.url)
		}
	}

	init {
		setupWebView()

		closeButton.setOnClickListener { emitEvent(EvleLioView.Event.CloseClicked) }

		refreshButton.setOnClickListener { emitEvent(EvleLioView.Event.RefreshClicked) }
	}

	private companion object
}
