/*
 * Puts text on the system clipboard as a plain-text clip with a label, replacing whatever primary
 * clip was there; the label does not appear in the pasted text.
 */
package app.files;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import services.SystemServices;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) SystemServices.getService(context, Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }
}
