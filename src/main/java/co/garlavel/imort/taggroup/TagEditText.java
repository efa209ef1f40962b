/*
 * Single-line editable tag field that turns typed text into callback events. Every edit passes
 * through the text watcher into notifyTextChanged, which reports the raw text and, once the text
 * contains a space, the first non-empty word as a completed word. The Done action or Enter submits
 * the first word, or null if there is none, while each backspace goes through the wrapped input
 * connection and reports the field as emptied when it already holds no text. lockInput and
 * unlockInput swap the filters for a reject-all filter and then put the saved ones back.
 */
package co.garlavel.imort.taggroup;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TagEditText extends TagTextView
{
	boolean justFinishedEdit = true;
	/**
	 * Shared by all instances; it blocks every insertion but still lets deletions through.
	 */
	private static final InputFilter[] rejectFilters = new InputFilter[] { new RejectInputFilter() };
	private Callback callback;
	/**
	 * Non-null only while input is locked; lockInput fills it once, so a second call keeps the
	 * first saved filters.
	 */
	private InputFilter[] savedFilters;
	
	private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			boolean actionButton = actionId == EditorInfo.IME_ACTION_DONE;
			// The event is null when the IME action button fires, so only a real key event is
			// checked for Enter.
			boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			if (actionButton || enterKey)
			{
				// A hardware Enter key reports both down and up; only the down event submits.
				if (actionButton || event.getAction() == KeyEvent.ACTION_DOWN)
				{
					notifyTagSubmitted(v.getText().toString());
				}
				// The up event of Enter is consumed too, so neither half falls through to default
				// handling.
				return true;
			}
			return false;
		}
	};
	
	private final TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			notifyTextChanged(s.toString());
			TagEditText.this.requestLayout();
		}
	};
	
	public TagEditText(Context context)
	{
		super(context);
		
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setMovementMethod(ArrowKeyMovementMethod.getInstance());
		setOnEditorActionListener(editorActionListener);
		addTextChangedListener(textWatcher);
		setIncludeFontPadding(false);
	}
	
	private void notifyEmptyText()
	{
		String text = getText().toString();
		if (text.length() == 0 && callback != null)
		{
			callback.onEmptied(this);
		}
	}
	
	private void notifyTextChanged(String text)
	{
		if (callback != null)
		{
			callback.onTextChanged2(this, text);
		}
		// The -1 limit keeps trailing empty strings: "ab" splits into one part and returns early,
		// while "ab " gives ["ab", ""] and counts as a finished word.
		String[] s = text.split(" ", -1);
		List<String> tags;
		if (s.length == 0 || s.length == 1)
		{
			return;
		}
		else
		{
			tags = new ArrayList<>(s.length);
			for (String tag : s)
			{
				if (tag.length() > 0)
				{
					tags.add(tag);
				}
			}
		}
		if (s.length > 1 && tags.size() > 0 && callback != null)
		{
			// Empty parts from repeated spaces are skipped, so "ab  cd" still reports "ab".
			callback.onWordCompleted(this, tags.get(0)); //space is submitted
		}
	}
	
	private void notifyTagSubmitted(String text)
	{
		String[] s = text.split(" ", -1);
		List<String> tags;
		if (s.length == 0)
		{
			tags = Collections.emptyList();
		}
		else
		{
			tags = new ArrayList<>(s.length);
			for (String tag : s)
			{
				if (tag.length() > 0)
				{
					tags.add(tag);
				}
			}
		}
		if (callback != null)
		{
			// For example "ab cd" submits "ab", and empty text submits null.
			callback.onTagSubmitted(this, tags.size() > 0 ? tags.get(0) : null);
		}
	}
	
	public void lockInput()
	{
		if (savedFilters == null)
		{
			savedFilters = getFilters();
			setFilters(rejectFilters);
		}
	}
	
	public void commitCurrentTag()
	{
		String text = getText().toString();
		String[] s = text.split(" ", -1);
		List<String> tags;
		if (s.length == 0)
		{
			tags = Collections.emptyList();
		}
		else
		{
			tags = new ArrayList<>(s.length);
			for (String tag : s)
			{
				if (tag.length() > 0)
				{
					tags.add(tag);
				}
			}
		}
		// Unlike notifyTextChanged, no space is needed here, so "ab" alone reports "ab".
		if (callback != null && tags.size() > 0)
		{
			callback.onWordCompleted(this, tags.get(0));
		}
	}
	
	@Override
	protected boolean getDefaultEditable()
	{
		// Returning true makes TextView keep an editable buffer, so the field accepts typing.
		return true;
	}
	
	public void unlockInput()
	{
		if (savedFilters != null)
		{
			setFilters(savedFilters);
			savedFilters = null;
		}
	}
	
	private final class BackspaceInputConnection extends InputConnectionWrapper
	{
		public BackspaceInputConnection(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}
		
		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength)
		{
			// A single-character backspace is turned into DEL key events so it reaches sendKeyEvent.
			if (beforeLength == 1 && afterLength == 0)
			{
				// Short-circuit: the up event is sent only if the down event is accepted.
				return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
						&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
			return super.deleteSurroundingText(beforeLength, afterLength);
		}
		
		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL)
			{
				// Runs before super passes the event on, so the text is read before this delete
				// applies and a backspace in an empty field reports onEmptied.
				notifyEmptyText();
			}
			return super.sendKeyEvent(event);
		}
	}
	
	@Override public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs)
	{
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		return new BackspaceInputConnection(connection, true);
	}
	
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}
	
	public void setJustFinishedEdit(boolean justFinishedEdit)
	{
		this.justFinishedEdit = justFinishedEdit;
	}
	
	public void setMaxLength(int maxLength)
	{
		// Replaces the whole filter array; the length limit runs first and LeadingSpaceFilter
		// last.
		this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength), new AnalyticsTracker(),
		new LeadingSpaceFilter() });
	}
	
	public interface Callback
	{
		void onEmptied(TagEditText tagEditText);
		
		void onWordCompleted(TagEditText tagEditText, String text);
		
		void onTextChanged2(TagEditText tagEditText, String text);
		
		void onTagSubmitted(TagEditText tagEditText, String text);
	}
	
}
