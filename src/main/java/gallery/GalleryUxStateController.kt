package gallery

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * Whether one gallery is held still: while a panel, sheet, overlay or dialog covers the posts,
 * playback, view-time counting and swipes wait. Each cover takes a hold and gives it back when it
 * goes, so two covers that overlap keep the gallery frozen until both are gone; [pause] is the
 * one switch that is not counted (a dialog asks [isPaused] before it pauses or resumes).
 */
class GalleryUxStateController @Inject constructor() {

    /** Told each time the frozen state may have changed; read [isFrozen] for the new value. */
    fun interface GalleryUxStateListener {
        fun onStateChanged()
    }

    private val listeners = LinkedHashSet<GalleryUxStateListener>()
    private val frozenSubject = BehaviorSubject.createDefault(false)
    private var holds = 0
    private var paused = false

    /** True while any cover holds the gallery or it is paused. */
    val isFrozen: Boolean
        get() = holds > 0 || paused

    /** A cover came over the gallery (a sliding panel opening, a sheet shown). */
    fun freeze() {
        holds++
        changed()
    }

    /** A cover went away; more releases than holds leave the gallery free, not below it. */
    fun unfreeze() {
        if (holds == 0) return
        holds--
        changed()
    }

    /** An overlay (tutorial, promo, invite) is shown over the gallery: one hold. */
    fun onOverlayShown() = freeze()

    /** The overlay shown by [onOverlayShown] is gone. */
    fun onOverlayHidden() = unfreeze()

    fun pause() {
        if (paused) return
        paused = true
        changed()
    }

    fun resume() {
        if (!paused) return
        paused = false
        changed()
    }

    fun isPaused(): Boolean = paused

    fun addListener(listener: GalleryUxStateListener) {
        listeners += listener
    }

    fun removeListener(listener: GalleryUxStateListener) {
        listeners -= listener
    }

    /** The frozen state now and on each change (repeats of one value are left out). */
    fun observeChanges(): Observable<Boolean> = frozenSubject.distinctUntilChanged()

    private fun changed() {
        frozenSubject.onNext(isFrozen)
        // A copy, so a listener may remove itself while being told.
        listeners.toList().forEach { it.onStateChanged() }
    }
}
