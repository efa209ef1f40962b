package mobi.garlavel.view.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

/**
 * One row of a settings screen: a title, an optional second line under it and, for an on/off
 * setting (android:checkable="true" in the layout), a switch at the end. The row itself takes the
 * taps; the switch only shows the state that the screen sets or toggles.
 */
public class SettingsItemLayout extends LinearLayout {

	private final TextView titleView;
	private final TextView bottomTextView;
	private final SwitchCompat switcher;

	public SettingsItemLayout(Context context) {
		this(context, null);
	}

	public SettingsItemLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);

		TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
		CharSequence title = values.getText(0);
		boolean checkable = values.getBoolean(1, false);
		values.recycle();

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		titleView = new TextView(context);
		titleView.setText(title);
		bottomTextView = new TextView(context);
		bottomTextView.setVisibility(GONE);
		texts.addView(titleView);
		texts.addView(bottomTextView);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		switcher = new SwitchCompat(context);
		switcher.setClickable(false);
		switcher.setFocusable(false);
		switcher.setVisibility(checkable ? VISIBLE : GONE);
		addView(switcher, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMainText(CharSequence text) {
		titleView.setText(text);
	}

	/** The second line; null or empty hides it. */
	public void setBottomText(@Nullable CharSequence text) {
		bottomTextView.setText(text);
		bottomTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	public void setSwitcherState(boolean isOn) {
		switcher.setChecked(isOn);
	}

	public void toggleSwitch() {
		switcher.toggle();
	}

	public boolean getSwitchState() {
		return switcher.isChecked();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		switcher.setEnabled(enabled);
	}
}
