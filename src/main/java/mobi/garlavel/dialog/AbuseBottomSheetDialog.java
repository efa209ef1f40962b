/*
 * Report dialog that lists the abuse_items array and tells a SelectionListener which position was
 * picked for one item id. The id arrives through newInstance() as an argument, is read in
 * onCreate(), saved with the instance state and read back in onViewStateRestored().
 * getReasonName() turns a picked position into one of the fixed reason names.
 */
package mobi.garlavel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.briroto.x.R;

import app.abuse.ClickableAlertDialogBuilder;
import app.abuse.SelectionListener;

/**
 * Bottom sheet dialog with report reasons
 */
public class AbuseBottomSheetDialog extends DialogFragment {

    /**
     * Positions 0 to 10 map to names. Any other index, including 11, is absent, so getReasonName()
     * returns null for it.
     */
    private static final SparseArray<String> REASON_NAMES = new SparseArray<>();

    static {
        REASON_NAMES.append(0, "hate");
        REASON_NAMES.append(1, "nude");
        REASON_NAMES.append(2, "spam");
        REASON_NAMES.append(3, "fraud");
        REASON_NAMES.append(4, "target");
        REASON_NAMES.append(5, "harm");
        REASON_NAMES.append(6, "violence");
        REASON_NAMES.append(7, "harassment");
        REASON_NAMES.append(8, "suicide");
        REASON_NAMES.append(9, "illegal");
        REASON_NAMES.append(10, "banner");
    }

    @Nullable
    private String abusingItemId;
    @Nullable
    private SelectionListener listener;

    @Nullable
    public static String getReasonName(int itemIndex) {
        return REASON_NAMES.get(itemIndex);
    }

    public static AbuseBottomSheetDialog newInstance(String abusingItemId) {
        final AbuseBottomSheetDialog dialog = new AbuseBottomSheetDialog();
        final Bundle args = new Bundle();
        args.putString("abusing_item_id", abusingItemId);
        dialog.setArguments(args);
        return dialog;
    }

    private void readAbusingItemId(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            abusingItemId = savedInstanceState.getString("abusing_item_id");
        }
    }


    /**
     * The listener is not saved with the instance state. After recreation it stays null until set
     * again, and a click then only closes the dialog.
     */
    public void setListener(@Nullable SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readAbusingItemId(getArguments());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ClickableAlertDialogBuilder dialog = new ClickableAlertDialogBuilder(getActivity());
        dialog.setDismissOnClick(false);
        return dialog
                .setItems(R.array.abuse_items, clickListener)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("abusing_item_id", abusingItemId);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the same key that newInstance() used. With no saved state, the value taken from
        // the arguments stays.
        readAbusingItemId(savedInstanceState);
    }

    /**
     * Reads listener and abusingItemId when clicked rather than when created, so values set after
     * construction are used.
     */
    private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // item 11 only closes the dialog without reporting
            if (which != 11 && listener != null) {
                listener.onOptionSelected(abusingItemId, which);
            }
            // Dismisses on every click itself, allowing state loss so that a click after the state
            // was saved does not throw.
            dismissAllowingStateLoss();
        }
    };
}
