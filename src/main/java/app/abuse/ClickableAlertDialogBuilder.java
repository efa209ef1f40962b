/*
 * Builds an AlertDialog whose button and list clicks can leave the dialog open. Every setter that
 * takes a click listener keeps that listener in a field and hands null to the parent builder.
 * create() then adds a show listener that, once the dialog is on screen, installs its own click
 * handlers on the buttons and the list view. Each handler calls the kept listener first and
 * dismisses afterwards only while dismissOnClick is true.
 */
package app.abuse;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

public class ClickableAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * Read when a click happens, not when create() runs, so calling setDismissOnClick after
     * create() or while the dialog is showing still changes what the next click does.
     */
    private boolean dismissOnClick = true;

    /**
     * A null field means the matching setter was never called or was given a null listener;
     * create() then leaves that button's default handling in place.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Shared by setItems, setAdapter and every setSingleChoiceItems overload, so whichever of them
     * runs last decides the item listener.
     */
    private DialogInterface.OnClickListener itemListener;

    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        // Passing null means the parent builder registers no item callback; clicks reach
        // itemListener only through the list view handler that create() installs on show.
        return super.setAdapter(adapter, null);
    }

    @Override
    public AlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setItems(itemsId, null);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return super.setNegativeButton(textId, null);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        neutralListener = listener;
        return super.setNeutralButton(textId, null);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        // Same pattern as the other button setters: the text goes to the parent, the listener
        // stays here, and a second call keeps only the second listener.
        return super.setPositiveButton(textId, null);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setSingleChoiceItems(itemsId, checkedItem, null);
    }

    @Override
    public AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setItems(items, null);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeListener = listener;
        return super.setNegativeButton(text, null);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        neutralListener = listener;
        return super.setNeutralButton(text, null);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return super.setPositiveButton(text, null);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setSingleChoiceItems(cursor, checkedItem, labelColumn, null);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setSingleChoiceItems(items, checkedItem, null);
    }

    @Override
    public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        itemListener = listener;
        return super.setSingleChoiceItems(adapter, checkedItem, null);
    }

    public ClickableAlertDialogBuilder(Context context) {
        super(context);
    }

    // Replaces the default click handling so that dismissing can be turned off.
    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();
        // Wiring happens in onShow rather than directly in create() because the dialog's buttons
        // and list view are only reliably available once it has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Without a kept listener the button is not rewired, so for example
                // setPositiveButton(text, null) gives a button that ignores dismissOnClick.
                if (positiveListener != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener runs before any dismiss, so it can call
                            // setDismissOnClick(false) to keep the dialog open for this very
                            // click.
                            positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (neutralListener != null) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            neutralListener.onClick(dialogInterface, DialogInterface.BUTTON_NEUTRAL);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (negativeListener != null) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            negativeListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                if (itemListener != null) {
                    dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The list position is passed as the which argument, so with items
                            // {"A","B","C"} a click on "B" calls itemListener with 1.
                            itemListener.onClick(dialogInterface, position);
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        return dialog;
    }

    /**
     * Pass false to keep the dialog open after a handled click; the caller must then dismiss it.
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }
}
