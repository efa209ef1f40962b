/*
 * Binds an editor screen's root view: it finds the toolbar, the icon row and a RecyclerView, wires
 * their clicks and the list rows' callbacks to companion handlers that emit editor events, and
 * adapts padding and the hide-keyboard icon to window insets. State flows the other way:
 * getRenderer hands out a renderer list whose binders each push one part of EditorEvent.ViewState
 * into the views. Each binder remembers the value it last saw, so a repeated value touches no
 * view. Icon, toolbar and media-row callbacks hide the keyboard before emitting, while typing in
 * the text rows only emits.
 */
package app.textpost.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDiffCallback
import app.androidutil.AndroidVersion
import app.androidutil.DimensUtils.dpToPx
import co.briroto.x.R
import com.google.android.material.appbar.MaterialToolbar
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import adapter.BannerAdapter
import adapter.ListItem
import binding.BinderList
import iq.ModelRenderer
import lazyinit.LazyFactory
import studio.norsavex.imageEmptyProfileDelegate
import studio.norsavex.studioTagsDelegate
import studio.norsavex.studioTextDelegate
import studio.norsavex.studioTextImageProfileDelegate
import studio.norsavex.studioTextVideoProfileDelegate
import ui.adapter.item.DescriptionAdapterItem
import ui.adapter.item.ImageEmptyAdapterItem
import ui.adapter.item.TitleAdapterItem

/**
 * showProgress and hideProgress are called only by ProgressVisibilityBinder, once on the first
 * render and then on each change of progressShowing.
 */
class ObmeVanViewHolder(
  private val root: View,
  private val showProgress: () -> Unit,
  private val hideProgress: () -> Unit
) :
    iq.BaseMviView<EditorEvent.ViewState, Any>(), EditorEvent {
  private val recyclerView = root.findViewById<RecyclerView>(R.id.rvObmeVan)
  private val geoIcon = root.findViewById<ImageView>(R.id.ivGeo)
  private val calendarIcon = root.findViewById<ImageView>(R.id.ivCalendar)
  private val tagIcon = root.findViewById<ImageView>(R.id.ivTag)
  private val visibilityText = root.findViewById<TextView>(R.id.tvVisibility)
  private val hideKeyboardIcon = root.findViewById<ImageView>(R.id.ivHideKeyboard)
  private val toolbar = root.findViewById<MaterialToolbar>(R.id.toolbar)
  private val publishText = toolbar.findViewById<TextView>(R.id.tvPublish)

  /**
   * Each delegate's callbacks go to a companion handler with this holder; the two text delegates
   * report edits with the typed text and clears as an empty string, while the other delegates emit
   * fixed events.
   */
  private val adapter =
      BannerAdapter(
          setOf(
              studioTextDelegate({ onTextEdited(this, it) }, { onTextEditCleared(this) }),
              studioTagsDelegate({ onTagsEdited(this, it) }, { onTagsCleared(this) }),
              studioTextImageProfileDelegate({ onGeoSelected(this) }, { onGeoCleared(this) }),
              studioTextVideoProfileDelegate({ onCalendarSelected(this) }, { onCalendarCleared(this) }),
              imageEmptyProfileDelegate { onPublishAction(this) }),
          ItemDiffCallback())

  /**
   * Built by createObservers with this holder; getRenderer reads it through value.
   */
  private val presenterState = LazyFactory.create { createObservers(this) }

  init {
    // This click handler and those below hide the keyboard before they emit their event.
    geoIcon.setOnClickListener { onGeoClicked(this, it) }
    calendarIcon.setOnClickListener { onCalendarClicked(this, it) }
    tagIcon.setOnClickListener { onTagClicked(this, it) }
    visibilityText.setOnClickListener { onVisibilityClicked(this, it) }
    hideKeyboardIcon.setOnClickListener { onHideKeyboardClicked(this, it) }
    toolbar.setNavigationOnClickListener { onNavigationClicked(this, it) }
    publishText.setOnClickListener { onPublishClicked(this, it) }
    // Gives the toolbar padding from window insets of the types chosen by the three flags.
    Insetter.builder()
        .padding(windowInsetTypesOf(false, false, true))
        .applyToView(toolbar)

    // Runs RecyclerPaddingUpdater once, just before the toolbar is first drawn, when its
    // measuredHeight is known; reading the height during init would give 0 because no measure pass
    // has run yet.
    OneShotPreDrawListener.add(toolbar, RecyclerPaddingUpdater(toolbar, this))

    // The hide-keyboard button is shown only while the inset is non-zero
    Insetter.builder()
        .setOnApplyInsetsListener { view, windowInsets, _ ->
          val keyboard = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
          // Example: a keyboard with an 800px bottom inset shows the icon; closing it gives 0 and
          // the icon goes GONE.
          hideKeyboardIcon.setVisibility(if (keyboard.bottom > 0) View.VISIBLE else View.GONE)
        }
        .applyToView(root)

    recyclerView.setAdapter(adapter)
    // With no item animator, rows changed by setItems redraw at once instead of animating.
    recyclerView.setItemAnimator(null)
    // Sizes are given in dp and converted with dpToPx; the title, description and empty-image item
    // types are passed in skipOnViewType so the decoration can treat them apart from other rows.
    recyclerView.addItemDecoration(
        ItemSpacingDecoration(
            topSpace = dpToPx(16),
            left = dpToPx(16),
            bottomSpace = dpToPx(12),
            right = dpToPx(12),
            skipOnViewType = setOf(TitleAdapterItem::class, DescriptionAdapterItem::class, ImageEmptyAdapterItem::class)
        )
    )
  }

  /**
   * Each model passed to this renderer reaches all nine binders, in the order createObservers
   * added them.
   */
  override fun getRenderer(): ModelRenderer<EditorEvent.ViewState> = presenterState.value

  /**
   * Returns the status bar height in pixels: on R and above from the root window insets, below R
   * from stableInsetTop, or 24dp when root has no window insets yet, as when it is not attached.
   */
  private fun readStatusBarInset(): Int {
    return if (AndroidVersion.isROrHigher()) {
      val height = root.rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
      height
    } else {
      root.rootWindowInsets?.stableInsetTop ?: dpToPx(24)
    }
  }

  /**
   * Asks the input method manager to hide the soft keyboard for root's window; flag 0 adds no
   * extra hide conditions.
   */
  private fun hideKeyboard() {
    (root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(root.windowToken, 0)
  }

  // Pushes the list below the toolbar and the status bar once the toolbar is measured
  private class RecyclerPaddingUpdater(
    private val toolbar: View,
    private val holder: ObmeVanViewHolder
  ) : Runnable {
    /**
     * Example: a 112px toolbar, a 63px status bar and 8dp at density 2.0 (16px) give 191px of top
     * padding; left, right and bottom padding keep their values.
     */
    override fun run() {
      val recycler = holder.recyclerView
      val topPadding =
          toolbar.measuredHeight + holder.readStatusBarInset() + dpToPx(8)

      recycler.setPadding(
          recycler.paddingLeft, topPadding,
          recycler.paddingRight, recycler.paddingBottom)
    }
  }

  /**
   * Fans one model out to every renderer in renderers, in iteration order.
   */
  private class ObserverList : BinderList<EditorEvent.ViewState>(), ModelRenderer<EditorEvent.ViewState> {
    override fun render(model: EditorEvent.ViewState) {
      renderers.forEach { it.render(model) }
    }
  }

  // Each binder below applies its part of the state only when that part changed
  private class ItemsBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    /**
     * Null until the first render, which is why that render always calls setItems.
     */
    private var lastItems: List<ListItem>? = null

    override fun render(model: EditorEvent.ViewState) {
      val items = model.items()
      val previous = lastItems
      lastItems = items
      // Uses structural equality, so a new list holding equal items skips setItems; lastItems is
      // replaced either way.
      if (previous == null || items != previous) {
        holder.adapter.setItems(items)
      }
    }
  }

  private class GeoTintBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    /**
     * Null only before the first render, so that render always applies the color.
     */
    private var lastColor: Int? = null

    override fun render(model: EditorEvent.ViewState) {
      val color = model.geoColor()
      val previous = lastColor
      lastColor = color
      // Example: the colors A, A, B set the filter on the first and third render only.
      if (previous == null || color != previous) {
        holder.geoIcon.setColorFilter(color)
      }
    }
  }

  private class TagTintBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastColor: Int? = null

    override fun render(model: EditorEvent.ViewState) {
      val color = model.tagColor()
      val previous = lastColor
      lastColor = color
      if (previous == null || color != previous) {
        // Tints tagIcon whether or not it is visible; TagVisibilityBinder sets its visibility
        // separately.
        holder.tagIcon.setColorFilter(color)
      }
    }
  }

  private class CalendarTintBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastColor: Int? = null

    override fun render(model: EditorEvent.ViewState) {
      val color = model.calendarColor()
      val previous = lastColor
      lastColor = color
      if (previous == null || color != previous) {
        // setColorFilter with a plain color tints the icon's image with that color.
        holder.calendarIcon.setColorFilter(color)
      }
    }
  }

  private class PublishEnabledBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastEnabled: Boolean? = null

    override fun render(model: EditorEvent.ViewState) {
      val enabled = model.publishEnabled()
      val previous = lastEnabled
      lastEnabled = enabled
      if (previous == null || enabled != previous) {
        // A disabled view delivers no clicks, so onPublishClicked cannot fire while publishing is
        // disabled.
        holder.publishText.isEnabled = enabled
      }
    }
  }

  private class ProgressVisibilityBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastShowing: Boolean? = null

    override fun render(model: EditorEvent.ViewState) {
      val showing = model.progressShowing()
      val previous = lastShowing
      lastShowing = showing
      // Callbacks fire only on transitions: the states false, true, true, false call hide, show,
      // then hide.
      if (previous == null || showing != previous) {
        if (showing) {
          holder.showProgress.invoke()
        } else {
          holder.hideProgress.invoke()
        }
      }
    }
  }

  private class VisibilityTextBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastText: String? = null

    override fun render(model: EditorEvent.ViewState) {
      val text = model.visibilityText()
      val previous = lastText
      lastText = text
      // Strings compare by content, so an equal text from a new model does not reset the view.
      if (previous == null || text != previous) {
        holder.visibilityText.setText(text)
      }
    }
  }

  private class PublishTextBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastText: String? = null

    override fun render(model: EditorEvent.ViewState) {
      val text = model.publishText()
      val previous = lastText
      lastText = text
      if (previous == null || text != previous) {
        // The toolbar's publish label follows the model's text, set only when that text changes.
        holder.publishText.setText(text)
      }
    }
  }

  private class TagVisibilityBinder(private val holder: ObmeVanViewHolder) :
      ModelRenderer<EditorEvent.ViewState> {
    private var lastVisible: Boolean? = null

    override fun render(model: EditorEvent.ViewState) {
      val visible = model.tagVisible()
      val previous = lastVisible
      lastVisible = visible
      if (previous == null || visible != previous) {
        // GONE also removes the icon from layout, so the row closes the gap.
        holder.tagIcon.setVisibility(if (visible) View.VISIBLE else View.GONE)
      }
    }
  }

  companion object {
    /**
     * The order added here is the render order: list items update first, then the icon tints,
     * publish state, progress and texts.
     */
    private fun createObservers(
      holder: ObmeVanViewHolder
    ): ModelRenderer<EditorEvent.ViewState> {
      val observers = ObserverList()
      observers.renderers.add(ItemsBinder(holder))
      observers.renderers.add(GeoTintBinder(holder))
      observers.renderers.add(TagTintBinder(holder))
      observers.renderers.add(CalendarTintBinder(holder))
      observers.renderers.add(PublishEnabledBinder(holder))
      observers.renderers.add(ProgressVisibilityBinder(holder))
      observers.renderers.add(VisibilityTextBinder(holder))
      observers.renderers.add(PublishTextBinder(holder))
      observers.renderers.add(TagVisibilityBinder(holder))
      return observers
    }

    /**
     * This handler and the six after it pair one icon or toolbar click with one event.
     */
    private fun onGeoClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.LocationClicked)
    }

    private fun onCalendarClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.DelayClicked)
    }

    private fun onTagClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.TagsClicked)
    }

    private fun onVisibilityClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.SubsOnlyClicked)
    }

    private fun onHideKeyboardClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      // The hide-keyboard icon emits KeyboardEvent from EditorEventKind rather than from Event.
      holder.emitEvent(EditorEvent.EditorEventKind.KeyboardEvent)
    }

    private fun onNavigationClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.CloseClicked)
    }

    private fun onPublishClicked(holder: ObmeVanViewHolder, view: View) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.PublishClicked)
    }

    /**
     * Text edits emit without hiding the keyboard, so typing in the row continues uninterrupted.
     */
    private fun onTextEdited(holder: ObmeVanViewHolder, text: String) {
      holder.emitEvent(EditorEvent.Event.TitleChanged(text))
    }

    private fun onTextEditCleared(holder: ObmeVanViewHolder) {
      // A clear sends the same TitleChanged("") that an edit down to no text would send.
      holder.emitEvent(EditorEvent.Event.TitleChanged(""))
    }

    private fun onTagsEdited(holder: ObmeVanViewHolder, text: String) {
      // Edits from the tags row are sent as DescriptionChanged.
      holder.emitEvent(EditorEvent.Event.DescriptionChanged(text))
    }

    private fun onTagsCleared(holder: ObmeVanViewHolder) {
      holder.emitEvent(EditorEvent.Event.DescriptionChanged(""))
    }

    /**
     * The image and video rows' trash both send RemoveMediaClicked; their edit sends PreviewEvent,
     * which carries no content, so the controller does not act on it.
     */
    private fun onGeoSelected(holder: ObmeVanViewHolder) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.RemoveMediaClicked)
    }

    private fun onGeoCleared(holder: ObmeVanViewHolder) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.EditorEventKind.PreviewEvent)
    }

    /**
     * The video row mirrors the image row: both send the same two events.
     */
    private fun onCalendarSelected(holder: ObmeVanViewHolder) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.RemoveMediaClicked)
    }

    private fun onCalendarCleared(holder: ObmeVanViewHolder) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.EditorEventKind.PreviewEvent)
    }

    /**
     * Wired to imageEmptyProfileDelegate's single callback, so a tap on the empty image row emits
     * MediaClicked.
     */
    private fun onPublishAction(holder: ObmeVanViewHolder) {
      holder.hideKeyboard()
      holder.emitEvent(EditorEvent.Event.MediaClicked)
    }
  }
}
