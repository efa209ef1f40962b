/*
 * Shows a bottom sheet built from a fixed layout; a tap anywhere on its root view calls the
 * Retryable listener, if one was set, and then closes the sheet.
 */
package mobi.garlavel.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.profile.Retryable;

import co.briroto.x.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BlockedProfileBottomSheetDialog extends BottomSheetDialogFragment {
	@Nullable
	private Retryable listener;

	public void setListener(Retryable listener) {
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.blocked_profile_bottom_sheet_layout, container, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.retry();
				}
				// Dismissing while allowing state loss avoids an exception if the tap arrives
				// after the host has saved its state.
				dismissAllowingStateLoss();
			}
		});
		return view;
	}
}
