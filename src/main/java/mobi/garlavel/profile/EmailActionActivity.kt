/*
 * A base activity for screens that take one email address and then run a subclass action.
 * `onCreate` sets the content view through an overridable hook and binds the toolbar, the email
 * input and the action view; a click on the action view calls `onActionClicked`. It also installs
 * the email input filter and validation listeners, marks the window secure and lays it out edge to
 * edge. Every validation result is stored in `emailState` and drives both the input's message or
 * error state and whether the action view is enabled. Subclasses supply the action, the helper
 * message text and, optionally, a veto on closing.
 */
package mobi.garlavel.profile

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowCompat
import app.deviceid.KeyboardController
import validation.EmailValidator
import app.gif.ToolbarStyler
import filters.TextFilters
import app.mainmenu.StatusBarColorController
import co.briroto.x.R
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.view.MultifunctionalEditText

abstract class EmailActionActivity : GarlaVelActivity() {
    private var toolbar: Toolbar? = null
    protected var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Nullable and cleared in `onDestroy`; the helpers below check for null or use `!!`, so they
     * may only be called between `onCreate` and `onDestroy`.
     */
    protected var emailInput: MultifunctionalEditText? = null
    private var messageView: TextView? = null
    @Inject lateinit var keyboardController: KeyboardController
    /**
     * Starts as NULL, and only `applyEmailState` changes it, so the action is not enabled by
     * validation until the first text or focus event.
     */
    protected var emailState =
        EmailValidator.ValidationError.NULL
        private set
    /**
     * An overriding layout must still contain `coordinator`, `toolbar`, `email` and `action_view`,
     * because `onCreate` looks these up and uses `email` and `action_view` with `!!`.
     */
    protected open fun setupContentView() {
        setContentView(R.layout.email_action_activity)
    }
    protected abstract fun onActionClicked()
    protected abstract fun getMessageTextResId(): Int
    /**
     * By default the action is enabled only for a valid address (NONE); subclasses may add
     * conditions.
     */
    protected open fun updateActionState() {
        setActionEnabled(emailState === EmailValidator.ValidationError.NONE)
    }

    /**
     * Null when the starting intent has no extra under `EXTRA_EMAIL_RESET_PASSWORD`.
     */
    protected val emailExtra: String?
        get() = intent.getStringExtra(EXTRA_EMAIL_RESET_PASSWORD)

    protected fun setMessageText(text: String?) {
        val view = messageView
        if (view != null) {
            view.text = text
        }
    }

    /**
     * The action control is the `action_view` view stored in `messageView`, so enabling it here is
     * what allows `onActionClicked`.
     */
    protected fun setActionEnabled(enabled: Boolean) {
        val view = messageView
        if (view != null) {
            view.isEnabled = enabled
        }
    }

    /**
     * After setting the text, the cursor is put at its end.
     */
    protected fun fillEmailFromIntent() {
        if (emailInput != null) {
            emailInput!!.setText(emailExtra)
            emailInput!!.setSelection(emailInput!!.text.length)
        }
    }

    private fun setupEmailInput() {
        // Assigns a new array, which replaces any filters the view already had.
        emailInput!!.filters = arrayOf<InputFilter>(
            TextFilters.EmailInputFilter()
        )
        emailInput!!.addTextChangeListener(object : MultifunctionalEditText.TextChangeListener {
            override fun onTextChanged(s: Editable) {
                // Validated with `typing=false`, so every keystroke updates the action state and
                // can show the format error at once.
                val emailState = EmailValidator.checkMail(s.toString())
                applyEmailState(emailState, false)
            }

            override fun onTextCleared(s: Editable) {
                // Re-applies the stored `emailState` without validating again; since `typing` is
                // true, `updateActionState` is skipped, and the action stays disabled.
                setActionEnabled(false)
                applyEmailState(emailState, true)
            }
        })
        emailInput!!.setInputFocusChangeListener { _: View?, _: Boolean ->
            val emailState = EmailValidator.checkMail(emailInput!!.text.toString())
            // While the input is focused, errors are held back as the helper message; on losing
            // focus the error appears.
            applyEmailState(emailState, emailInput!!.isInputFocused())
        }
    }

    /**
     * `typing=true` keeps the helper message and leaves the action state alone. `typing=false`
     * updates the action and shows errors. For example, INVALID with `typing=false` gives ERROR
     * with `sign_up_email_format_error`, while `typing=true` gives MESSAGE with the subclass text.
     */
    private fun applyEmailState(emailState: EmailValidator.ValidationError, typing: Boolean) {
        this.emailState = emailState
        if (!typing) {
            updateActionState()
        }
        val state: MultifunctionalEditText.State
        when (emailState) {
            // These three states always show the helper message, whatever `typing` is.
            EmailValidator.ValidationError.NULL, EmailValidator.ValidationError.EMPTY, EmailValidator.ValidationError.NONE -> {
                state = MultifunctionalEditText.State.MESSAGE
                emailInput!!.setMessageText(getMessageTextResId())
            }
            EmailValidator.ValidationError.INVALID -> if (typing) {
                state = MultifunctionalEditText.State.MESSAGE
                emailInput!!.setMessageText(getMessageTextResId())
            } else {
                state = MultifunctionalEditText.State.ERROR
                emailInput!!.setMessageText(R.string.sign_up_email_format_error)
            }
            else -> if (typing) {
                state = MultifunctionalEditText.State.MESSAGE
                emailInput!!.setMessageText(getMessageTextResId())
            } else {
                state = MultifunctionalEditText.State.ERROR
                emailInput!!.setMessageText(R.string.sign_up_email_format_error)
            }
        }
        emailInput!!.setState(state)
    }

    /**
     * Does nothing when the input is not bound.
     */
    protected fun setMessageResId(resId: Int) {
        if (emailInput != null) {
            emailInput!!.setMessageText(resId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContentView()
        coordinatorLayout = findViewById(R.id.coordinator)
        toolbar = findViewById(R.id.toolbar)
        emailInput = findViewById(R.id.email)
        messageView = findViewById(R.id.action_view)
        messageView!!.setOnClickListener { onActionClicked() }
        ToolbarStyler.setupToolbar(this, this, toolbar)
        setupEmailInput()
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Content is drawn behind the system bars, so the inset padding below is needed to keep
        // the toolbar under the status bar and the input above the keyboard and navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = resources.getColor(R.color.color_transparent)
        coordinatorLayout?.let {
            Insetter.builder()
                .paddingTop(windowInsetTypesOf(statusBars = true))
                .paddingBottom(windowInsetTypesOf(ime = true, navigationBars = true))
                .applyToView(it)
        }
    }

    override fun onDestroy() {
        // The listener is removed before the field is cleared, and `!!` assumes `onCreate` bound
        // the view.
        messageView!!.setOnClickListener(null)
        coordinatorLayout = null
        toolbar = null
        emailInput = null
        messageView = null
        super.onDestroy()
    }

    /** The toolbar's up was tapped; true when the subclass handled it and the screen stays. */
    protected open fun onCloseRequested(): Boolean = false

    /**
     * Up first offers the subclass a veto and otherwise acts as back; it returns true either way,
     * so the event counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (!onCloseRequested()) onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Applied again on every resume, so the status bar color is set each time the screen
        // returns to the foreground.
        StatusBarColorController.updateStatusBarColor(this)
    }

    companion object {
        /**
         * The key under which callers put the email to prefill; `emailExtra` reads it back.
         */
        val EXTRA_EMAIL_RESET_PASSWORD: String =
            "mobi.garlavel.profile.EmailActionActivity.EMAIL_RESET_PASSWORD_EXTRA"
    }
}
