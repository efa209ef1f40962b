package mobi.garlavel.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A form field: the input plus a line under it for a hint or an error, and a spinner while a
 * value is being checked. The auth, data-deletion and chat-link forms drive it through its
 * {@link State}; Java accessors so that Kotlin callers may use both property and setter syntax.
 */
public class MultifunctionalEditText extends LinearLayout {

    /** What the field shows under (or beside) the input. */
    public enum State {
        /** Just the input. */
        DEFAULT,
        /** A check is running: the spinner shows. */
        LOADING,
        /** The value passed its check. */
        SUCCESS,
        /** The message line shows as an error. */
        ERROR,
        /** The message line shows as a hint. */
        MESSAGE,
        /** An error shown only while the input has no focus. */
        UNFOCUS_ERROR,
        /** An error held back until editing is finished. */
        PENDING_ERROR
    }

    /**
     * Text events of the field; each callback is optional. onTextChanged / onTextCleared split
     * changes by whether text is left; onTextTyping comes on every change and onTextFinished once
     * the user paused typing or left the field.
     */
    public interface TextChangeListener {
        default void beforeTextChanged(@NonNull Editable s) {
        }

        default void afterTextChanged(@NonNull Editable s) {
        }

        default void onTextChanged(@NonNull Editable s) {
        }

        default void onTextCleared(@NonNull Editable s) {
        }

        default void onTextTyping(@Nullable Editable s) {
        }

        default void onTextFinished(@Nullable Editable s) {
        }
    }

    /** Hears every change of the text. */
    public interface OnTextChangedListener {
        void onTextChanged(@Nullable Editable editable);
    }

    /** Pause after the last key stroke after which typing counts as finished. */
    static final long TYPING_PAUSE_MS = 800L;

    private static final int ERROR_COLOR = 0xFFE53935;

    private final EditText editText;
    private final TextView messageView;
    private final ProgressBar progressView;
    private final int messageColor;
    private final List<TextChangeListener> textChangeListeners = new ArrayList<>();
    private final List<OnTextChangedListener> onTextChangedListeners = new ArrayList<>();
    private final List<OnFocusChangeListener> focusChangeListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTyping = this::notifyTypingFinished;
    private boolean typingPending;
    private State state = State.DEFAULT;

    public MultifunctionalEditText(Context context) {
        this(context, null);
    }

    public MultifunctionalEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new AppCompatEditText(context, attrs);
        editText.setId(View.NO_ID);
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        messageView.setVisibility(GONE);
        messageColor = messageView.getCurrentTextColor();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        int spinner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        row.addView(progressView, new LayoutParams(spinner, spinner));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Editable text = editText.getText();
                for (TextChangeListener l : new ArrayList<>(textChangeListeners)) l.beforeTextChanged(text);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onTextEdited(s);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && typingPending) {
                handler.removeCallbacks(finishTyping);
                notifyTypingFinished();
            }
            applyState();
            for (OnFocusChangeListener l : new ArrayList<>(focusChangeListeners)) l.onFocusChange(this, hasFocus);
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(@Nullable CharSequence text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public InputFilter[] getFilters() {
        return editText.getFilters();
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
    }

    /** Icons inside the input, as drawable resource ids (0 for none). */
    public void setDrawables(int left, int top, int right, int bottom) {
        editText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    public boolean isInputFocused() {
        return editText.hasFocus();
    }

    /** Editing counts as finished once the field has lost its focus. */
    public boolean isEditingFinished() {
        return !editText.hasFocus();
    }

    public void setMessageText(@StringRes int resId) {
        messageView.setText(resId);
        applyState();
    }

    public void setMessageText(@Nullable CharSequence text) {
        messageView.setText(text);
        applyState();
    }

    public CharSequence getMessageText() {
        return messageView.getText();
    }

    public State getState() {
        return state;
    }

    public void setState(@NonNull State state) {
        this.state = state;
        applyState();
    }

    /** Like {@link #setState} but fades the message line in over durationMs. */
    public void setStateAnimated(@NonNull State state, long durationMs) {
        setState(state);
        if (messageView.getVisibility() == VISIBLE) {
            messageView.setAlpha(0f);
            messageView.animate().alpha(1f).setDuration(durationMs).start();
        }
    }

    public void addTextChangeListener(@NonNull TextChangeListener listener) {
        textChangeListeners.add(listener);
    }

    public void removeTextChangeListener(@NonNull TextChangeListener listener) {
        textChangeListeners.remove(listener);
    }

    public void addOnTextChangedListener(@NonNull OnTextChangedListener listener) {
        onTextChangedListeners.add(listener);
    }

    public void addTextWatcher(@NonNull TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(@NonNull TextWatcher watcher) {
        editText.removeTextChangedListener(watcher);
    }

    /** Focus changes of the input, reported with this field as the view. */
    public void addFocusChangeListener(@NonNull OnFocusChangeListener listener) {
        focusChangeListeners.add(listener);
    }

    /** Replaces the focus listeners added so far with this one. */
    public void setInputFocusChangeListener(@Nullable OnFocusChangeListener listener) {
        focusChangeListeners.clear();
        if (listener != null) focusChangeListeners.add(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(finishTyping);
        super.onDetachedFromWindow();
    }

    private void onTextEdited(Editable s) {
        List<TextChangeListener> listeners = new ArrayList<>(textChangeListeners);
        for (TextChangeListener l : listeners) l.afterTextChanged(s);
        for (TextChangeListener l : listeners) {
            if (s.length() == 0) l.onTextCleared(s);
            else l.onTextChanged(s);
        }
        for (OnTextChangedListener l : new ArrayList<>(onTextChangedListeners)) l.onTextChanged(s);
        for (TextChangeListener l : listeners) l.onTextTyping(s);
        typingPending = true;
        handler.removeCallbacks(finishTyping);
        handler.postDelayed(finishTyping, TYPING_PAUSE_MS);
    }

    private void notifyTypingFinished() {
        typingPending = false;
        Editable text = editText.getText();
        for (TextChangeListener l : new ArrayList<>(textChangeListeners)) l.onTextFinished(text);
    }

    private void applyState() {
        boolean focused = editText.hasFocus();
        boolean error = state == State.ERROR
                || (state == State.UNFOCUS_ERROR && !focused)
                || (state == State.PENDING_ERROR && isEditingFinished());
        boolean message = error || state == State.MESSAGE;
        progressView.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        messageView.setTextColor(error ? ERROR_COLOR : messageColor);
        messageView.setVisibility(message && messageView.getText().length() > 0 ? VISIBLE : GONE);
        editText.setActivated(error);
    }
}
