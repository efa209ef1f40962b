package app.ui.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import co.briroto.x.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Custom {@link BottomSheetDialog} that ensures the sheet starts expanded,
 * supports configurable width, and reverts to the expanded state whenever
 * the user starts dragging it.
 */
public class ExpandedBottomSheetDialog extends BottomSheetDialog {

    /** Behavior instance associated with the sheet container. */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * The theme is passed straight to BottomSheetDialog; this class adds no defaults of its own.
     */
    public ExpandedBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the configured sheet width, or match the parent when none is set.
        int widthPx = getContext().getResources()
                .getDimensionPixelSize(R.dimen.bottom_sheet_width);

        Window window = getWindow();
        // A width of 0 or less counts as unset, and the window then fills the screen horizontally.
        if (widthPx > 0) {
            window.setLayout(widthPx, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the setContentView(View) overload below assigns behavior, so it stays null if
        // content is set any other way.
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // This container exists only after super.setContentView, so this lookup must come after
        // that call.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Keep the sheet expanded whenever the user starts dragging it.
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Forcing EXPANDED as soon as a drag starts stops the user from pulling the
                    // sheet down or collapsing it.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
