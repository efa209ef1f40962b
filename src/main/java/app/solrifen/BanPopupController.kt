/*
 * Shows a sliding popup for account bans and strikes on top of the gallery view, one at a time,
 * and reports each one to the server as viewed once the user dismisses it. Bans come from a REST
 * fetch after each session or profile update, from `BanStore` emissions while the lifecycle owner
 * is started, or from `loadBan` and `loadStrike` calls. The ban on screen is kept in
 * `banUpdateHelper`, and `showNextBan` does nothing while it is set. Dismissing a popup marks the
 * ban viewed, and only after that request ends does `dismissBan` clear the current ban, remove the
 * popup and show the next unviewed ban. Listener registration and the `BanStore` subscription
 * start in `onCreate` and end in `onDestroy`.
 */
package app.solrifen

import javax.inject.Inject
import account.AccountUpdater
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.ArraySet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.logging.SoftAssertions
import auth.AuthSession
import auth.AuthSessionManager
import app.ban.BanStore
import app.bantext.BanTextFormatter
import solrifen.BanListResponse
import app.bans.BanType
import bundle.ext.BundleBuilder
import bundle.ext.createBundle
import co.briroto.x.R
import com.common.bans.user.AppealsActivity
import com.google.gson.Gson
import com.sothree.slidinguppanel.CustomSlidingPanelScrollView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import app.feed3.GalleryViewProvider
import app.feed3.OverlayVisibilityCallback
import gallery.GalleryUxStateController
import ui.view.base.ViewHolderBase
import javax.inject.Provider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.gif.TooltipHelper
import app.gif.errorMessageOf
import mobi.garlavel.bans.user.Ban
import mobi.garlavel.bans.user.BanInfo
import mobi.garlavel.bans.user.Strike
import mobi.garlavel.bans.user.StrikeInfo
import mobi.garlavel.rest.FunCorpRestErrorException
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.RestResponse
import mobi.garlavel.rest.retrofit.Retrofit
import io.reactivex.rxjava3.core.Observable
import rxutils.DisposableUtil
import io.reactivex.rxjava3.schedulers.Schedulers
import app.scroll.ui.ScrollableViewBehavior
import dev.chrisbanes.insetter.windowInsetTypesOf
import dev.chrisbanes.insetter.Insetter
import app.view.ext.inflate
import java.util.Locale

class BanPopupController @Inject constructor(
	private val funRestInterfaceLazy: Provider<Retrofit.FunRestInterface>,
	private val activity: AppCompatActivity,
	private val galleryViewProvider: GalleryViewProvider,
	private val snackHelper: TooltipHelper,
	private val banUpdateHelper: BanUpdateState,
	private val gson: Gson,
	private val accountUpdater: AccountUpdater,
	private val authSessionManager: AuthSessionManager,
	private val banStore: BanStore,
	private val inputMethodManager: Provider<InputMethodManager>
) : DefaultLifecycleObserver {
	/**
	 * Inflated popup root, attached to the gallery view; null whenever no popup is shown, which
	 * also makes `showSnack` do nothing.
	 */
	private var popupView: View? = null

	private var popupHolder: BanPopupHolder? = null

	private var galleryUxController: GalleryUxStateController? = null

	/**
	 * Queue of unviewed bans and strikes from the last fetch; the shown ban is removed from it in
	 * `dismissBan`.
	 */
	private var bans: MutableList<BanInfo>? = null

	/**
	 * Strike total passed to the strike text, set from the merged fetch or by `loadStrike`.
	 */
	private var strikeCount = 0

	private var slideAnimation: Animation? = null

	/**
	 * Set when a popup is shown while the gallery is suppressed, instead of resuming gallery UX;
	 * cleared by every `removeBanPopup`.
	 */
	var isPendingShow = false

	private var suppressGallery = false

	private var disposable: Disposable? = null

	/**
	 * Shared argument bundle for ban kinds other than comment, content and strike; it is never
	 * cleared, so keys written for an earlier popup stay in it.
	 */
	private val popupArgs = Bundle()

	private val overlayCallbacks = ArraySet<OverlayVisibilityCallback>()

	/**
	 * Each session or profile change triggers a non-forced fetch, which returns early unless the
	 * user is premium or has a full profile.
	 */
	private val sessionListener = object : AuthSession.AuthSessionListener {
		override fun onProfileInfoUpdate(user: User?) = fetchBans(force = false)

		override fun onSessionUpdate(authSession: AuthSession) = fetchBans(force = false)
	}

	@SuppressLint("CheckResult")
	private fun sendAppeal(ban: BanInfo) {
		setLoadingVisible(true)
		createAppealRequest(ban)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally { setLoadingVisible(false) }
			.subscribe(
				{ restResponse -> onAppealSent(ban, restResponse) },
				Consumer { throwable -> showAppealError(throwable) }
			)
	}

	private fun onAppealSent(ban: BanInfo, @Suppress("UNUSED_PARAMETER") response: RestResponse<*>) {
		updateBanState(ban, true)
		startAppealsActivity()
	}

	private fun showAppealError(throwable: Throwable) {
		showSnack(throwable.errorMessageOf(this.activity, gson))
	}

	private fun showNextBan() {
		// A ban already on screen blocks the next one, so popups never stack; `dismissBan` clears
		// it before calling here.
		if (banUpdateHelper.getBan() != null) return
		bans?.firstOrNull()?.let { showBanPopup(it) }
	}

	private fun handleBanAction(ban: BanInfo) {
		// Content and repub bans delete the content and comment bans delete the comment before the
		// ban is marked viewed. Other types are marked viewed at once with a general error
		// snackbar. A failed delete hides the loader and leaves the popup open.
		when (ban.type) {
			BanType.CONTENT, BanType.REPUB -> {
				val content = ban.content
				if (content == null) return
				setLoadingVisible(true)
				getFunRestApi().deleteBanContent(content.id)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						{ markBanViewed(ban) },
						Consumer { throwable ->
							setLoadingVisible(false)
							showSnack(throwable.errorMessageOf(this.activity, gson))
						}
					)
			}
			BanType.COMMENT -> {
				val comment = ban.comment ?: return
				setLoadingVisible(true)
				getFunRestApi().deleteBanComment(comment.cid, comment.id, null, null)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
						{ markBanViewed(ban) },
						Consumer { throwable ->
							setLoadingVisible(false)
							showSnack(throwable.errorMessageOf(this.activity, gson))
						}
					)
			}
			else -> {
				markBanViewed(ban)
				showSnack(activity.getString(R.string.error_webapps_general))
			}
		}
	}

	/**
	 * Runs from `doFinally` of the viewed request, so the queue moves on whether that request
	 * succeeded or failed.
	 */
	private fun dismissBan(ban: BanInfo) {
		banUpdateHelper.setBan(null)
		setLoadingVisible(false)
		removeBanPopup()
		bans?.remove(ban)
		showNextBan()
	}

	private fun markBanViewed(ban: BanInfo) {
		pauseGalleryUx()
		setLoadingVisible(true)
		// The viewed flag is sent as true; the popup is closed in `dismissBan`, not here.
		markViewedRequest(ban, true)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally { dismissBan(ban) }
			.subscribe(
				Consumer { restResponse -> onViewedResponse(restResponse) },
				Consumer { throwable -> handleRestError(throwable) }
			)
		// The back stack pop for profile access bans runs right after subscribing, without waiting
		// for the server response.
		if (ban.type == BanType.PROFILE_ACCESS) activity.supportFragmentManager.popBackStack()
	}

	@Suppress("UNUSED_PARAMETER")
	private fun onViewedResponse(response: RestResponse<Void>) {
	}

	private fun showBanPopup(ban: BanInfo) {
		// Any existing popup and its fragment are removed first, so only one ban fragment exists
		// under the tag.
		hideKeyboard(activity)
		removeBanPopup()
		if (suppressGallery) isPendingShow = true
		else resumeGalleryUx()
		// No popup is inflated for collective shadow bans
		if (ban.kind != "collective_shadow") inflatePopup(ban)
	}

	private fun inflatePopup(ban: BanInfo) {
		// The ban is recorded as current before inflation, so it stays current even if inflation
		// returns null.
		banUpdateHelper.setBan(ban)
		val container = galleryViewProvider.getGalleryView() as ViewGroup
		val inflater = container.inflate(R.layout.slidable_ban_popup_layout_content)
		popupView = inflater
		if (inflater == null) return
		container.addView(inflater)
		Insetter.builder().paddingBottom(windowInsetTypesOf(true, true))
			.applyToView(inflater)
		popupHolder = BanPopupHolder(inflater, ban)
		// Strikes put only a lowercased "strike received" string under ARG_BAN; other bans put
		// their lowercased text and active flag.
		if (ban is StrikeInfo) {
			popupArgs.putString("ARG_BAN", activity.getString(R.string.strike_received).lowercase(Locale.getDefault()))
		} else {
			popupArgs.putString("BAN_TEXT", ban.banText?.lowercase(Locale.getDefault()))
			popupArgs.putBoolean("BAN_ACTIVE", ban.isActive)
		}
		val banFragment = createBanFragment(ban)
		// Comment, content and strike popups get a fresh bundle holding the parcelable ban and its
		// formatted reason; every other type reuses the shared `popupArgs`.
		if (ban.type == BanType.COMMENT || ban.type == BanType.CONTENT || ban is StrikeInfo) {
			val reasonFormat = BanTextFormatter.formatReasonTemplate(activity.applicationContext, ban)
			banFragment.arguments = createBundle { fillBanArgs(ban, reasonFormat, this) }
		} else {
			banFragment.arguments = popupArgs
		}
		val transaction = activity.supportFragmentManager.beginTransaction()
		transaction.add(R.id.popupContentContainer, banFragment, "BAN_FRAGMENT_TAG")
		transaction.commit()
		popupHolder?.slidingLayout?.setScrollableView(popupHolder?.contentScroll)
		// The value 0 is `View.VISIBLE`, set before the slide-up animation starts.
		inflater.setVisibility(0)
		slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up)
		inflater.startAnimation(slideAnimation)
	}

	private fun fillBanArgs(ban: BanInfo, reasonFormat: String, bundleBuilder: BundleBuilder) {
		with(bundleBuilder) {
			putParcelable("ARG_BAN", ban)
			// The reason template is a format string, and `ban.reason` fills its placeholder.
			putString("BAN_REASON_COMMENT", String.format(reasonFormat, ban.reason))
		}
	}

	@SuppressLint("CheckResult")
	private fun fetchBans(force: Boolean) {
		val isPremium = authSessionManager.requireSession().isPremiumSubscriber
		val isFullProfile = authSessionManager.requireSession().isFullProfile
		// With neither premium nor a full profile, only a forced fetch goes on.
		if (!isPremium && !isFullProfile && !force) return
		@Suppress("UNCHECKED_CAST")
		val observable = (if (force || (isPremium && isFullProfile)) {
			getFunRestApi().getBans().zipWith(getFunRestApi().getStrikes()) { banResponse, strikeResponse ->
				mergeBanAndStrikes(banResponse, strikeResponse)
			}
		} else if (isPremium) {
			getFunRestApi().getStrikes()
		} else {
			if (!isFullProfile) return
			getFunRestApi().getBans()
		}) as Observable<Any>

		observable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ response ->
				@Suppress("UNCHECKED_CAST")
				val loaded = when (response) {
					is RestResponse<*> -> when (val payload = response.data) {
						is BanListResponse -> payload.bans
						is BanStrikes -> payload.getStrikes()
						else -> throw Exception()
					}
					else -> response as ArrayList<BanInfo>
				}
				// Only bans not yet viewed are queued; for example, three loaded with one viewed
				// leaves two, and the first is shown.
				bans = loaded.filter { !it.isViewed }.toMutableList()
				showNextBan()
			}, Consumer { throwable -> SoftAssertions.fail(throwable.message) })
	}

	/**
	 * Bans come first, then strikes. For example, two bans and three strikes give a five-item list
	 * with `strikeCount` set to 3. A null strike payload leaves `strikeCount` unchanged.
	 */
	private fun mergeBanAndStrikes(bansResponse: Any?, strikesResponse: Any?): ArrayList<BanInfo> {
		val list = ArrayList<BanInfo>()
		val banPayload = (bansResponse as RestResponse<*>).data as BanListResponse?
		if (banPayload?.bans != null) list.addAll(banPayload.bans)
		val strikePayload = (strikesResponse as RestResponse<*>).data as BanStrikes?
		if (strikePayload?.getStrikes() != null) {
			list.addAll(strikePayload.getStrikes())
			// The strike count covers only the strikes
			strikeCount = strikePayload.getStrikes().size
		}
		return list
	}

	private fun createAppealRequest(ban: BanInfo): Observable<RestResponse<Void>> {
		return if (ban is StrikeInfo) {
			getFunRestApi().createAppealForStrike(ban.id)
		} else {
			getFunRestApi().createAppealForBan(ban.id)
		}
	}

	private fun markViewedRequest(ban: BanInfo, viewed: Boolean): Observable<RestResponse<Void>> {
		return if (ban is StrikeInfo) {
			getFunRestApi().strikeViewed(ban.id, viewed)
		} else {
			getFunRestApi().banViewed(ban.id, viewed)
		}
	}

	private fun getFunRestApi(): Retrofit.FunRestInterface {
		return funRestInterfaceLazy.get()
	}

	private fun startAppealsActivity() {
		val intent = Intent(activity, AppealsActivity::class.java)
		activity.startActivity(intent)
	}

	private fun handleRestError(throwable: Throwable) {
		val error = (throwable as? FunCorpRestErrorException)?.funCorpRestError
		// Only "unauthorized" errors are reported; other failures of the viewed request are
		// ignored apart from the dismissal in `doFinally`.
		if (error?.error == "unauthorized") {
			SoftAssertions.fail(error.errorDescription)
		}
	}

	private fun setLoadingVisible(visible: Boolean) {
		popupHolder?.progressView?.setVisibility(if (visible) View.VISIBLE else View.GONE)
	}

	private fun showSnack(message: String) {
		popupView?.let { snackHelper.showTextInContainer(it, message) }
	}

	/**
	 * The flag given here is stored as `hasAppeal`, which picks the appeal button label.
	 */
	private fun updateBanState(ban: BanInfo, viewed: Boolean) {
		ban.hasAppeal = viewed
		popupHolder?.updateAppealLabel()
	}

	private fun removeBanPopup() {
		val existing = activity.supportFragmentManager.findFragmentByTag("BAN_FRAGMENT_TAG")
		if (existing != null) {
			// `commitNow` removes the fragment synchronously, so a later lookup or add under the
			// same tag does not see the old one.
			activity.supportFragmentManager.beginTransaction().remove(existing).commitNow()
		}
		popupView?.let {
			it.setVisibility(View.GONE)
			(galleryViewProvider.getGalleryView() as ViewGroup).removeView(it)
			popupView = null
		}
		isPendingShow = false
	}

	private fun observeBans(owner: LifecycleOwner) {
		// Any earlier subscription is disposed, so a repeated `onCreate` does not double the
		// popups.
		DisposableUtil.dispose(disposable)
		disposable = banStore.banSubject
			.subscribeOn(Schedulers.io())
			.filter { isLifecycleStarted(owner, it) }
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				Consumer { showBanPopup(it!!) },
				Consumer { throwable -> SoftAssertions.fail(throwable.message) }
			)
	}

	private fun isLifecycleStarted(owner: LifecycleOwner, ban: BanInfo?): Boolean {
		return owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
	}

	/**
	 * Returns false while the appeals or mono gallery fragment is visible. Otherwise, if a ban is
	 * on screen, it marks that ban viewed and returns true.
	 */
	fun showPendingBanIfAllowed(): Boolean {
		val appealsFragment = activity.supportFragmentManager.findFragmentByTag("AppealsFragment")
		if (appealsFragment != null && appealsFragment.isVisible) return false
		val monoFragment = activity.supportFragmentManager.findFragmentByTag("MonoGalleryFragment")
		if (monoFragment != null && monoFragment.isVisible) return false
		val ban = banUpdateHelper.getBan()
		return if (ban != null) {
			markBanViewed(ban)
			true
		} else {
			false
		}
	}

	fun forceShowBan() {
		val ban = banUpdateHelper.getBan()
		if (ban != null) {
			// Suppression makes `showBanPopup` set `isPendingShow` instead of resuming the gallery
			// UX.
			suppressGallery = true
			showBanPopup(ban)
		}
	}

	fun addOverlayCallback(callback: OverlayVisibilityCallback) {
		overlayCallbacks.add(callback)
	}

	fun setGalleryUxStateController(@Suppress("UNUSED_PARAMETER") view: View, controller: GalleryUxStateController?) {
		galleryUxController = controller
	}

	fun removeOverlayCallback(callback: OverlayVisibilityCallback) {
		overlayCallbacks.remove(callback)
	}

	fun setSuppressGallery(suppress: Boolean) {
		suppressGallery = suppress
	}

	fun pauseGalleryUx() {
		galleryUxController?.pause()
	}

	fun clearGalleryUx() {
		galleryUxController = null
	}

	fun resumeGalleryUx() {
		galleryUxController?.resume()
	}

	fun hideKeyboard(activity: Activity) {
		val focused = activity.currentFocus
		// With nothing focused, a new unattached view supplies the window token.
		val token = focused ?: View(activity)
		inputMethodManager.get().hideSoftInputFromWindow(token.windowToken, 0)
	}

	@SuppressLint("CheckResult")
	fun loadBan(banId: String) {
		getFunRestApi().getBan(banId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ response -> showBanPopup((response.data as Ban).ban) },
				Consumer { throwable ->
					showSnack(throwable.errorMessageOf(this.activity, gson))
				}
			)
	}

	@SuppressLint("CheckResult")
	fun loadStrike(strikeId: String?, count: Int) {
		if (strikeId == null) return
		// The count is stored before the request so the holder's strike text uses it.
		strikeCount = count
		getFunRestApi().getStrike(strikeId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ response -> showBanPopup((response.data as Strike).strike) },
				Consumer { throwable ->
					showSnack(throwable.errorMessageOf(this.activity, gson))
				}
			)
	}

	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
		authSessionManager.requireSession().addListener(sessionListener)
		observeBans(owner)
	}

	override fun onDestroy(owner: LifecycleOwner) {
		authSessionManager.requireSession().removeListener(sessionListener)
		slideAnimation?.cancel()
		slideAnimation = null
		isPendingShow = false
		suppressGallery = false
		DisposableUtil.dispose(disposable)
		popupHolder = null
		super.onDestroy(owner)
	}

	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
		// An intent carrying the NEW_BAN extra triggers an account refresh on every resume.
		if (activity.intent.hasExtra("NEW_BAN")) {
			accountUpdater.updateAccount()
		}
		// For each cancelled ID, the current ban and the first queued ban with that ID lose
		// `hasAppeal`; the set is cleared afterwards so IDs are handled once.
		for (canceledId in banUpdateHelper.getCanceledBanIds()) {
			val ban = banUpdateHelper.getBan()
			if (ban != null && (ban.id?.contentEquals(canceledId) == true)) {
				updateBanState(ban, false)
			}
			val inactiveBans = bans
			if (inactiveBans != null) {
				for (inactiveBan in inactiveBans) {
					if (inactiveBan.id?.contentEquals(canceledId) == true) {
						updateBanState(inactiveBan, false)
						break
					}
				}
			}
		}
		banUpdateHelper.getCanceledBanIds().clear()
	}

	/**
	 * Inner holder, so its handlers call the controller's methods and change `suppressGallery`
	 * directly.
	 */
	inner class BanPopupHolder(
		view: View,
		val ban: BanInfo
	) : ViewHolderBase(view) {

		private val appealButton: Button = view.findViewById(R.id.appeal)

		private val confirmButton: Button = view.findViewById(R.id.confirm)

		private val removeButton: Button = view.findViewById(R.id.remove)

		private val conditionText: TextView = view.findViewById(R.id.condition)

		private val infoLayout: FrameLayout = view.findViewById(R.id.info)

		private val closeButton: AppCompatImageView = view.findViewById(R.id.close)

		val contentScroll: CustomSlidingPanelScrollView =
			view.findViewById(R.id.ban_content_scrollview)

		val progressView: View = view.findViewById(R.id.general_progress)

		val slidingLayout: SlidingUpPanelLayout =
			view.findViewById(R.id.sliding_layout)

		init {
			// The remove button needs an active, deletable ban with a removal target. The appeal
			// button needs an active ban that is appealable or a strike. Confirm shows when either
			// of those fails. For example, an active appealable ban that is not deletable shows
			// appeal and confirm but not remove.
			removeButton.setVisibility(if (canShowAppeal(ban)) View.VISIBLE else View.GONE)
			appealButton.setVisibility(if (isRemovable(ban)) View.VISIBLE else View.GONE)
			confirmButton.setVisibility(if (isConfirmHidden(ban)) View.VISIBLE else View.GONE)
			updateAppealLabel()
			// Content and comment bans without their object hide the info block, and other types
			// get strike text or the formatted reason.
			when (ban.type) {
				BanType.CONTENT -> {
					if (ban.content != null) {
						conditionText.setText(BanTextFormatter.formatBanText(context2, ban))
					} else {
						infoLayout.setVisibility(View.GONE)
					}
				}
				BanType.COMMENT -> {
					if (ban.comment != null) {
						conditionText.setText(BanTextFormatter.formatBanText(context2, ban))
					} else {
						infoLayout.setVisibility(View.GONE)
					}
				}
				else -> {
					val message = if (ban is StrikeInfo) {
						BanTextFormatter.formatStrikeText(context2, ban, strikeCount)
					} else {
						String.format(BanTextFormatter.formatReasonTemplate(context2, ban), ban.reason)
					}
					conditionText.setText(message)
				}
			}

			slidingLayout.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
				override fun onPanelStateChanged(
					panel: View,
					previousState: SlidingUpPanelLayout.PanelState,
					newState: SlidingUpPanelLayout.PanelState
				) {
					// Collapsing the panel counts as a dismissal and marks the ban viewed.
					if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
						markBanViewed(ban)
					}
				}

				override fun onPanelSlide(panel: View, slideOffset: Float) {}
			})
			slidingLayout.setScrollableViewHelper(ScrollableViewBehavior())

			// Closing clears `suppressGallery` so later popups resume the gallery UX again.
			closeButton.setOnClickListener {
				markBanViewedFromPopup()
				suppressGallery = false
			}
			removeButton.setOnClickListener { openBanCase() }
			appealButton.setOnClickListener { onActionClicked() }
			confirmButton.setOnClickListener {
				markBanViewedFromPopup()
				suppressGallery = false
			}
		}

		private fun onActionClicked() {
			// An existing appeal opens the appeals screen, and otherwise a new appeal is sent.
			if (ban.hasAppeal) {
				startAppealsActivity()
			} else {
				sendAppeal(ban)
			}
		}

		private fun markBanViewedFromPopup() {
			markBanViewed(ban)
		}

		private fun isRemovable(ban: BanInfo): Boolean {
			return (ban.isAppealable || ban is StrikeInfo) && ban.isActive
		}

		private fun isConfirmHidden(ban: BanInfo): Boolean {
			return !canShowAppeal(ban) || !isRemovable(ban)
		}

		private fun canShowAppeal(ban: BanInfo): Boolean {
			return ban.isActive && ban.isDeletable && ban.removalTarget != null
		}

		private fun openBanCase() {
			handleBanAction(ban)
		}

		fun updateAppealLabel() {
			appealButton.setText(
				if (ban.hasAppeal) R.string.ban_popup_button_show_appeal else R.string.ban_popup_button_open_appeal
			)
		}
	}

	companion object
}
