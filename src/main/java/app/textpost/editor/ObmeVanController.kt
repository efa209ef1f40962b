package app.textpost.editor

import app.activityresult.ActivityResult
import analytics.StudioAnalyticsManager
import android.net.Uri
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import binding.BinderLifecycleMode
import binding.events
import binding.labels
import binding.states
import co.briroto.x.R
import com.google.android.gms.maps.model.LatLng
import app.androidutil.AndroidVersion
import ads.state.AdStateProvider
import app.abuse.DialogFactory
import disposables.disposeSafely
import app.util2.throttleFirst
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import ads3.InteractorLocator
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import mobi.garlavel.studio.main.model.StudioMediaContent
import app.studio.coordinator.StudioMediaNavigator
import app.lifecycle3.ObserverRegistry
import app.prefs.AppPreferences
import io.reactivex.rxjava3.disposables.Disposable
import app.result.ResultListenerRegistry
import app.privacy.deletion2.ObmeVanStore
import app.privacy.deletion2.ObmeVanStore.Intent
import app.privacy.deletion2.ObmeVanStore.Action
import app.studio.post.PostScreenStateMapper
import app.textpost.ui.EditorEvent
import app.textpost.ui.EditorEvent.EditorEventKind.*
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Connects the editor view to ObmeVanStore. View events become store intents, analytics clicks or
 * navigation calls. Store states are mapped for display, and store labels trigger navigation.
 * Results from the screens it opens come back through listeners kept in resultListeners until
 * onDestroy.
 */
class ObmeVanController internal constructor(
    private val obmeVanStore: ObmeVanStore,
    private val obmeVanTransformer: PostScreenStateMapper,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val studioRequestLocationController: LocationRequester,
    private val prefs: AppPreferences,
    private val dialogFactory: DialogFactory,
    private val studioAnalyticsManager: StudioAnalyticsManager,
    private val pickMediaProvider: (() -> Unit),
    private val resultListenerManager: ResultListenerRegistry,
    private val studioCoordinator: StudioMediaNavigator
) : GeoResultView {
    /**
     * Subscription of the current location request. requestLocation disposes the previous one
     * before storing a new one, so at most one is held. It is also disposed when the bound
     * lifecycle is destroyed.
     */
    private var locationDisposable: Disposable? = null
    /**
     * Kept so that a second subs-only dialog first dismisses the earlier one, and so the lifecycle
     * destroy callback can dismiss it.
     */
    private var subsOnlyDialog: AlertDialog? = null
    /**
     * Kept for the same reason as subsOnlyDialog, for the onboarding dialog.
     */
    private var onboardingDialog: AppCompatDialog? = null
    /**
     * Collects every result listener registered by openContentEditor, openTellaRa and
     * openTagsEditor. Nothing removes them one by one, so each opening adds more until onDestroy
     * disposes them all together.
     */
    private val resultListeners: DisposableBag = DisposableBag()

    override fun bind(view: EditorEvent, lifecycle: ObserverRegistry) {
        // All bindings below are scoped to the lifecycle with CREATE_DESTROY mode.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            // Each store state passes through obmeVanTransformer, which is invoked as a function,
            // before it reaches the view.
            obmeVanStore.states.map { obmeVanTransformer(it) } bindToView view
            // Tap events use throttleFirst, and the text-change events further down do not, so
            // every title or description edit reaches the store.
            view.events.filterIsInstance<EditorEvent.Event.MediaClicked>().throttleFirst() bindTo {
                studioAnalyticsManager.trackClick("content", obmeVanStore.state.mediaContent, "main")
                pickMediaProvider()
            }
            view.events.filterIsInstance<EditorEvent.Event.EditMediaClicked>().throttleFirst() bindTo {
                openContentEditor(it.content, it.boundaries)
            }
            // The store can ask for the media picker through a label, which reaches the same
            // provider as a tap on the media area.
            obmeVanStore.labels.filterIsInstance<Action.OpenMediaPicker>() bindTo {
                pickMediaProvider()
            }
            // The picked or imported content goes to the cropper once its boundaries are known.
            obmeVanStore.labels.filterIsInstance<Action.PreCroppingFinished>() bindTo {
                openContentEditor(it.mediaContent, it.boundaries)
            }
            view.events.filterIsInstance<EditorEvent.Event.LocationClicked>().throttleFirst() bindTo {
                studioAnalyticsManager.trackClick("location", obmeVanStore.state.mediaContent, "main")
                requestLocation()
            }
            // This only flips visibility in the store. Any dialog comes from the isForSubsOnly
            // binding below, once the new state arrives.
            view.events.filterIsInstance<EditorEvent.Event.SubsOnlyClicked>().throttleFirst() bindTo {
                studioAnalyticsManager.trackClick("visibility", obmeVanStore.state.mediaContent, "main")
                obmeVanStore.accept(Intent.ChangeContentVisibility)
            }
            // Every text change is forwarded as-is, and the store holds the current title.
            view.events.filterIsInstance<EditorEvent.Event.TitleChanged>() bindTo {
                obmeVanStore.accept(Intent.UpdateTitle(it.text))
            }
            view.events.filterIsInstance<EditorEvent.Event.DescriptionChanged>() bindTo {
                obmeVanStore.accept(Intent.UpdateDescription(it.text))
            }
            view.events.filterIsInstance<EditorEvent.Event.RemoveLocationClicked>().throttleFirst() bindTo {
                // A null geo clears the location. onLocationResult uses the same intent with a
                // picked value.
                obmeVanStore.accept(Intent.PickGeo(null))
            }
            view.events.filterIsInstance<EditorEvent.Event.TagsClicked>().throttleFirst() bindTo {
                studioAnalyticsManager.trackClick("tags", obmeVanStore.state.mediaContent, "main")
                openTagsEditor()
            }
            view.events.filterIsInstance<EditorEvent.Event.DelayClicked>().throttleFirst() bindTo {
                studioAnalyticsManager.trackClick("delay", obmeVanStore.state.mediaContent, "main")
                openTellaRa()
            }
            view.events.filterIsInstance<EditorEvent.Event.RemoveMediaClicked>().throttleFirst() bindTo {
                obmeVanStore.accept(Intent.RemovePickedContent)
            }
            view.events.filterIsInstance<EditorEvent.Event.PublishClicked>().throttleFirst() bindTo {
                obmeVanStore.accept(Intent.Publish)
            }
            view.events.filterIsInstance<EditorEvent.Event.CloseClicked>().throttleFirst() bindTo {
                // The summary is built from the state before the screen closes, so it reflects
                // what was filled at that moment.
                studioAnalyticsManager.trackClose(buildFilledFieldsSummary())
                studioCoordinator.close()
            }
            view.events.filterIsInstance<EditorEvent.Event.RemoveDelayClicked>().throttleFirst() bindTo {
                // Zero means no delay. buildFilledFieldsSummary counts only a time above zero, and
                // openTellaRa maps -1 to 0.
                obmeVanStore.accept(Intent.UpdateTime(0L))
            }
            view.events.filterIsInstance<EditorEvent.Event.RemoveTagsClicked>().throttleFirst() bindTo {
                // A fresh empty list clears the tags. The summary's isEmpty check then leaves out
                // "tags".
                obmeVanStore.accept(Intent.UpdateTags(ArrayList<String>()))
            }
            // A finished publish closes the screen like the close button does, but without
            // trackClose.
            obmeVanStore.labels.filterIsInstance<Action.Published>() bindTo {
                studioCoordinator.close()
            }
            // distinctUntilChanged makes the dialog react to changes of the flag rather than to
            // every state emission. A first state that already has the flag set also shows it. A
            // change to false does nothing.
            obmeVanStore.states.map { it.isForSubsOnly }.distinctUntilChanged() bindTo { isForSubsOnly ->
                if (isForSubsOnly) {
                    showSubsOnlyDialog()
                }
            }
            // Checked once per bind, against the store state at that moment.
            showOnboardingIfNeeded()
            // Release the location request and dialogs once the view lifecycle is destroyed
            if (lifecycle.state == ObserverRegistry.LifecycleState.DESTROYED) {
                locationDisposable.disposeSafely()
                subsOnlyDialog?.dismiss()
                onboardingDialog?.dismiss()
            } else {
                lifecycle.subscribe(
                    object : ObserverRegistry.LifecycleCallbacks {
                        override fun onDestroy() {
                            locationDisposable.disposeSafely()
                            subsOnlyDialog?.dismiss()
                            onboardingDialog?.dismiss()
                        }
                    }
                )
            }
        }
    }

    override fun onUriReceived(uri: Uri?) {
        // The uri may be null and is forwarded unchanged. What a null pick means is left to the
        // store.
        obmeVanStore.accept(Intent.PickContent(uri))
    }

    override fun onDestroy() {
        // Only the result listeners are released here. The location request and the dialogs are
        // released by the lifecycle callback set up in bind.
        resultListeners.dispose()
    }

    private fun openContentEditor(
        studioMedia: StudioMediaContent,
        cropImageBoundaries: CropImageBoundaries?
    ) {
        // The listener is registered before the cropper opens, so a result sent back is not
        // missed. Results that are not StudioMediaContent are ignored.
        resultListeners.addDisposable(
            this.resultListenerManager.listen("StudioEditingFragment.CONTENT_EDITOR_RESULT_KEY") { result: Any ->
                if (result is StudioMediaContent) {
                    obmeVanStore.accept(Intent.UpdateContent(result))
                }
            }
        )
        this.studioCoordinator.openCropper(false, false, studioMedia, cropImageBoundaries)
    }

    private fun openTellaRa() {
        // A result that is not a Long becomes 0. For example, 5000L gives UpdateTime(5000) and -1L
        // gives UpdateTime(0).
        resultListeners.addDisposable(
            this.resultListenerManager.listen("TellaRaFragment.SCHEDULED_EDITOR_FRAGMENT_RESULT_KEY") { result: Any ->
                val time = (result as? Long) ?: 0L
                // -1 is treated as no delay
                obmeVanStore.accept(Intent.UpdateTime(if (time != -1L) time else 0L))
            }
        )
        // The current store time is passed so that the scheduling screen starts from the existing
        // delay.
        this.studioCoordinator.scheduleContent(
            false,
            null,
            this.obmeVanStore.state.time
        )
    }

    private fun openTagsEditor() {
        val concurrentDisposableMap = this.resultListeners
        val resultListenerRegistry = this.resultListenerManager
        // There are two listeners for two result keys. A result on the WITH_PUBLISH key accepts
        // UpdateTags first and Publish second. A result on the plain key only updates tags. A
        // result that is not an ArrayList falls back to an empty list.
        concurrentDisposableMap.addDisposable(
            resultListenerRegistry.listen("StudioTagsFragment.TAGS_FRAGMENT_RESULT_KEY_WITH_PUBLISH") { result: Any ->
                val tags = (result as? ArrayList<String>) ?: ArrayList()
                obmeVanStore.accept(Intent.UpdateTags(tags))
                obmeVanStore.accept(Intent.Publish)
            }
        )
        this.resultListeners.addDisposable(
            this.resultListenerManager.listen("StudioTagsFragment.TAGS_FRAGMENT_RESULT_KEY") { result: Any ->
                val tags = (result as? ArrayList<String>) ?: ArrayList()
                obmeVanStore.accept(Intent.UpdateTags(tags))
            }
        )
        // The current tags are handed over as the starting selection.
        this.studioCoordinator.finishWithTags(this.obmeVanStore.state.tags)
    }

    private fun requestLocation() {
        // Any earlier request is disposed first, so only the latest request can deliver a result.
        this.locationDisposable.disposeSafely()
        // The current location is passed in. Results arrive in onLocationResult, and the empty
        // lambda does nothing. subscribe() is called without handlers.
        this.locationDisposable = this.studioRequestLocationController
            .observeLocation(
                this.obmeVanStore.state.latLng,
                { },
                this::onLocationResult
            )
            .subscribe()
    }

    /**
     * Only a success code changes the store. Any other code leaves the current location as it is.
     * A success with no data sends PickGeo(null), which clears the location.
     */
    private fun onLocationResult(resultUtilsLocation: ActivityResult.Data) {
        // -1 is Activity.RESULT_OK
        if (resultUtilsLocation.resultCode == -1) {
            val intent = resultUtilsLocation.data
            val latLng = if (intent == null) {
                null
            } else {
                (if (AndroidVersion.isAndroid13OrHigher()) {
                    intent.getParcelableExtra("GEO_EXTRA_KEY", LatLng::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("GEO_EXTRA_KEY")
                }) as LatLng?
            }
            this.obmeVanStore.accept(Intent.PickGeo(latLng))
        }
    }

    private fun showSubsOnlyDialog() {
        // The dialog appears only while the preference is false. It is set to true in the callback
        // given to createAlertDialog, so after that the flag change no longer shows a dialog.
        if (!this.prefs.getBoolean2("key.subs.only.first.time", false)) {
            this.subsOnlyDialog?.dismiss()

            val newDialog = this.dialogFactory.createAlertDialog(
                InteractorLocator.interactor.defaultLocale.publishSubsOnlyTextId,
                R.string.general_got_it,
                R.string.studio_publish_for_subs_only_dialog_title
            ) {
                prefs.putBoolean2("key.subs.only.first.time", true)
            }
            // The factory may return null. Then the field becomes null and show is skipped.
            this.subsOnlyDialog = newDialog
            newDialog?.show()
        }
    }

    private fun showOnboardingIfNeeded() {
        val z = this.prefs.getBoolean2("KEY_TEXT_STUDIO_ONBOARDING_SHOWED", false)
        // Onboarding needs both the preference unset and the text fields visible. With hidden text
        // fields it is skipped and the preference stays false, so a later bind can still show it.
        if (!z && !this.obmeVanStore.state.isTextFieldsHidden) {
            this.onboardingDialog?.dismiss()

            val newDialog = this.dialogFactory.createCustomDialog(
                R.layout.fragment_studio_text_post_onboarding,
                R.id.btnOk
            ) {
                // Set from the dialog callback, so onboarding stays eligible until that callback
                // runs.
                prefs.putBoolean2("KEY_TEXT_STUDIO_ONBOARDING_SHOWED", true)
            }
            this.onboardingDialog = newDialog
            newDialog?.show()
        }
    }

    /**
     * Lists the filled fields in a fixed order, joined with ", ". For example, a title "Hi", one
     * tag and time 0 give "title, tags". An empty state gives an empty string. "crop" and
     * "caption" need mediaContent to be non-null.
     */
    private fun buildFilledFieldsSummary(): String {
        val arrayList = ArrayList<String>()
        val state = this.obmeVanStore.state
        if (!state.title.isNullOrEmpty()) {
            arrayList.add("title")
        }
        if (!state.description.isNullOrEmpty()) {
            arrayList.add("description")
        }
        if (state.mediaContent != null) {
            arrayList.add("content")
        }
        if (state.latLng != null) {
            arrayList.add("location")
        }
        if (state.isForSubsOnly) {
            arrayList.add("visibility")
        }
        if (state.time > 0L) {
            arrayList.add("delay")
        }
        if (!state.tags.isEmpty()) {
            arrayList.add("tags")
        }
        if (state.mediaContent?.isCropped == true) {
            arrayList.add("crop")
        }
        if (state.mediaContent?.hasCaption == true) {
            arrayList.add("caption")
        }
        return arrayList.joinToString()
    }

    /**
     * Groups disposables so they can be released in one call. add and addDisposable do the same
     * thing.
     */
    private class DisposableBag : Disposable {
        private val handlers: MutableList<Disposable> = ArrayList()
        private var disposed = false

        /**
         * disposed is not checked here, so handlers added after dispose are kept until the next
         * dispose call.
         */
        fun add(handler: Disposable) {
            this.handlers.add(handler)
        }

        fun addDisposable(handler: Disposable) {
            add(handler)
        }

        /**
         * Disposes each handler in the order it was added, then empties the list and marks the bag
         * disposed.
         */
        override fun dispose() {
            val iterator = handlers.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.dispose()
            }
            handlers.clear()
            disposed = true
        }

        override fun isDisposed(): Boolean = disposed
    }

  /**
   * Wraps upstream so that the collector sees only PreCroppingFinished labels. The Content,
   * Preview, Publish, Save and Close flows below follow the same wrapper-and-filter pattern with
   * their own event types.
   */
  class UiEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      // A new UiEventCollector is created for each collection, so each collector gets its own
      // filter.
      upstream.collect(UiEventCollector(collector))
    }
  }

  // Passes on only the store labels that report finished pre-cropping.
  class UiEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is ObmeVanStore.Action.PreCroppingFinished) {
        downstream.emit(value)
      }
    }
  }

  /**
   * Reaches private members of the enclosing controller directly. It tracks the action first, then
   * tries the pref-gated dialog, and only then flips visibility in the store.
   */
  class VisibilityStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: VisibilityEvent) {
      controller.studioAnalyticsManager.trackEditorAction("visibility", controller.obmeVanStore.state.mediaContent, "main")
      controller.showSubsOnlyDialog()
      controller.obmeVanStore.accept(ObmeVanStore.Intent.ChangeContentVisibility)
    }
  }

  /**
   * Each collection goes through ContentEventCollector, so only ContentEvent values reach the
   * collector.
   */
  class ContentEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(ContentEventCollector(collector))
    }
  }

  // Passes on only content events.
  class ContentEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is ContentEvent) {
        downstream.emit(value)
      }
    }
  }

  /**
   * Only records a "title" editor action against the current media content. The title itself is
   * not changed.
   */
  class TitleStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: TitleEvent) {
      controller.studioAnalyticsManager.trackEditorAction("title", controller.obmeVanStore.state.mediaContent, "main")
    }
  }

  /**
   * Each collection goes through PreviewEventCollector, so only PreviewEvent values reach the
   * collector.
   */
  class PreviewEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(PreviewEventCollector(collector))
    }
  }

  // Passes on only preview events.
  class PreviewEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is PreviewEvent) {
        downstream.emit(value)
      }
    }
  }

  /**
   * Only records a "description" editor action against the current media content.
   */
  class DescriptionStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: DescriptionEvent) {
      controller.studioAnalyticsManager.trackEditorAction("description", controller.obmeVanStore.state.mediaContent, "main")
    }
  }

  /**
   * Each collection goes through PublishEventCollector, so only PublishEvent values reach the
   * collector.
   */
  class PublishEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(PublishEventCollector(collector))
    }
  }

  // Passes on only publish events.
  class PublishEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is PublishEvent) {
        downstream.emit(value)
      }
    }
  }

  /**
   * Only records a "keyboard" editor action against the current media content.
   */
  class KeyboardStateHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: KeyboardEvent) {
      controller.studioAnalyticsManager.trackEditorAction("keyboard", controller.obmeVanStore.state.mediaContent, "main")
    }
  }

  /**
   * Each collection goes through SaveEventCollector, so only SaveEvent values reach the collector.
   */
  class SaveEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(SaveEventCollector(collector))
    }
  }

  // Passes on only save events.
  class SaveEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is SaveEvent) {
        downstream.emit(value)
      }
    }
  }

  /**
   * A reset only reopens the media picker. Store state is not touched here.
   */
  class ResetActionHandler(private val controller: ObmeVanController) {
    suspend operator fun invoke(event: ResetEvent) {
      controller.pickMediaProvider.invoke()
    }
  }

  /**
   * Each collection goes through CloseEventCollector, so only CloseEvent values reach the
   * collector.
   */
  class CloseEventFlow(
    private val upstream: Flow<Any?>,
  ) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
      upstream.collect(CloseEventCollector(collector))
    }
  }

  // Passes on only close events.
  class CloseEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
      if (value is CloseEvent) {
        downstream.emit(value)
      }
    }
  }
}
