/*
 * Holds the state of the captcha flow as one singleton: callers dispatch intents, which are mapped
 * to results, reduced into a new CaptchaState and sometimes turned into one-off effects. All
 * processing is posted to the main looper, so dispatch may be called from any thread while updates
 * run one at a time on the main thread, after dispatch has returned. states replays the latest
 * state to each new subscriber. effects only reaches subscribers present at emission. The new
 * state is published before its effect, so effect observers reading currentState see the updated
 * state.
 */
package captcha

import javax.inject.Singleton
import javax.inject.Inject
import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.BehaviorSubject

@Singleton
class CaptchaViewModel @Inject constructor() {
    /**
     * Posting through this handler confines every read-modify-write of the state to the main
     * thread, so two dispatches cannot interleave.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val intentMapper = IntentMapper()
    private val stateReducer = StateReducer()
    private val effectMapper = EffectMapper()

    /**
     * A PublishSubject has no replay, so an effect emitted while nobody is subscribed is lost.
     */
    private val effectsRelay: PublishSubject<CaptchaEffect> = PublishSubject.create()
    /**
     * The relay is seeded with a default state and only ever receives non-null states, which
     * currentState relies on.
     */
    private val stateRelay: BehaviorSubject<CaptchaState> = BehaviorSubject.createDefault(
        CaptchaState(
            isCaptchaForeground = false,
            captchaUrl = null,
        )
    )

    val states: Observable<CaptchaState>
        get() = stateRelay

    val currentState: CaptchaState
        get() {
            // This read is not posted to the main thread, so it may not yet reflect intents still
            // queued on the handler.
            return stateRelay.value!!
        }

    val effects: Observable<CaptchaEffect>
        get() = effectsRelay

    /**
     * Example: from state (false, null), dispatch(RequestCaptcha("u")) maps to
     * CaptchaRequestedResult("u"), reduces to (false, "u") and emits CaptchaRequested("u").
     */
    fun dispatch(intent: CaptchaIntent) {
        mainHandler.post {
            val result = intentMapper.map(intent)

            // The previous state is captured before onNext so that the effect mapper receives both
            // the old and the new state.
            val previousState = currentState
            val newState = stateReducer.reduce(previousState, result)
            stateRelay.onNext(newState)

            val effect = effectMapper.mapEffect(
                intent,
                previousState,
                newState,
                result,
            )
            // Show and hide intents map to no effect and only change the state.
            if (effect != null) {
                effectsRelay.onNext(effect)
            }
        }
    }

    /**
     * Hand-written value class. equals compares both fields, and copy replaces only the fields
     * that are passed in.
     */
    class CaptchaState(
        val isCaptchaForeground: Boolean,
        val captchaUrl: String?,
    ) {
        fun copy(
            isCaptchaForeground: Boolean = this.isCaptchaForeground,
            captchaUrl: String? = this.captchaUrl,
        ): CaptchaState {
            return CaptchaState(isCaptchaForeground, captchaUrl)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CaptchaState) return false

            if (isCaptchaForeground != other.isCaptchaForeground) return false
            if (captchaUrl != other.captchaUrl) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with multiplier 31. Example: (true, null) gives 1231 * 31 + 0 =
            // 38161, since Boolean true hashes to 1231.
            return isCaptchaForeground.hashCode() * 31 + (captchaUrl?.hashCode() ?: 0)
        }

        override fun toString(): String {
            return "State(isCaptchaForeground=$isCaptchaForeground, captchaUrl=$captchaUrl)"
        }
    }

    /**
     * The intermediate step between an intent and a state change, consumed by both StateReducer
     * and EffectMapper.
     */
    sealed class CaptchaResult {
        class CaptchaRequestedResult(val url: String) : CaptchaResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CaptchaRequestedResult) return false

                if (url != other.url) return false

                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "CaptchaRequested(url=$url)"
            }
        }

        /**
         * These objects are singletons, so they compare by identity.
         */
        object SolveResult : CaptchaResult()
        object CloseResult : CaptchaResult()

        class VisibilityResult(val visible: Boolean) : CaptchaResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VisibilityResult) return false

                return visible == other.visible
            }

            override fun hashCode(): Int {
                return visible.hashCode()
            }

            override fun toString(): String {
                return "CaptchaVisibilityChanged(isVisible=$visible)"
            }
        }
    }

    /**
     * The inputs that callers pass to dispatch; only RequestCaptcha carries data.
     */
    sealed class CaptchaIntent {
        class RequestCaptcha(val url: String) : CaptchaIntent() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RequestCaptcha) return false

                if (url != other.url) return false

                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "RequestCaptcha(url=$url)"
            }
        }

        object SolveCaptcha : CaptchaIntent()

        object CloseCaptcha : CaptchaIntent()

        object ShowCaptcha : CaptchaIntent()

        object HideCaptcha : CaptchaIntent()
    }

    /**
     * One-off events for observers, as opposed to the persistent CaptchaState.
     */
    sealed class CaptchaEffect {
        class CaptchaRequested(val url: String) : CaptchaEffect() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CaptchaRequested) return false

                if (url != other.url) return false

                return true
            }

            override fun hashCode(): Int {
                return url.hashCode()
            }

            override fun toString(): String {
                return "CaptchaRequested(url=$url)"
            }
        }

        object CaptchaCancelled : CaptchaEffect()

        object CaptchaDismissed : CaptchaEffect()
    }

    /**
     * Maps each intent to exactly one result. The when over the sealed class is exhaustive, so a
     * new intent does not compile until it is mapped here.
     */
    private class IntentMapper {
        fun map(action: CaptchaIntent): CaptchaResult {
            return when (action) {
                is CaptchaIntent.RequestCaptcha -> CaptchaResult.CaptchaRequestedResult(
                    url = action.url,
                )

                CaptchaIntent.HideCaptcha -> CaptchaResult.VisibilityResult(
                    visible = false,
                )

                CaptchaIntent.ShowCaptcha -> CaptchaResult.VisibilityResult(
                    visible = true,
                )

                CaptchaIntent.CloseCaptcha -> CaptchaResult.CloseResult

                CaptchaIntent.SolveCaptcha -> CaptchaResult.SolveResult
            }
        }
    }

    /**
     * Emits an effect only when both the intent and its result match. SolveCaptcha yields
     * CaptchaCancelled and CloseCaptcha yields CaptchaDismissed; ShowCaptcha and HideCaptcha yield
     * null.
     */
    private class EffectMapper {
        fun mapEffect(
            action: CaptchaIntent,
            prevState: CaptchaState,
            newState: CaptchaState,
            result: CaptchaResult,
        ): CaptchaEffect? {
            return when {
                action is CaptchaIntent.RequestCaptcha && result is CaptchaResult.CaptchaRequestedResult -> {
                    CaptchaEffect.CaptchaRequested(
                        url = result.url,
                    )
                }

                action is CaptchaIntent.SolveCaptcha && result is CaptchaResult.SolveResult -> {
                    CaptchaEffect.CaptchaCancelled
                }

                action is CaptchaIntent.CloseCaptcha && result is CaptchaResult.CloseResult -> {
                    CaptchaEffect.CaptchaDismissed
                }

                else -> null
            }
        }
    }

    /**
     * Changes only the field each result concerns. A request sets the URL without touching
     * visibility, and a visibility result flips the flag without touching the URL.
     */
    private class StateReducer {
        fun reduce(currentState: CaptchaState, result: CaptchaResult): CaptchaState {
            return when (result) {
                is CaptchaResult.CaptchaRequestedResult -> {
                    currentState.copy(
                        captchaUrl = result.url,
                    )
                }

                is CaptchaResult.VisibilityResult -> {
                    currentState.copy(
                        isCaptchaForeground = result.visible,
                    )
                }

                // Close and solve clear the URL but keep the visibility flag. Example: (true, "u")
                // with CloseResult becomes (true, null), so hiding needs its own HideCaptcha.
                CaptchaResult.CloseResult,
                CaptchaResult.SolveResult,
                -> {
                    currentState.copy(
                        captchaUrl = null,
                    )
                }
            }
        }
    }
}
