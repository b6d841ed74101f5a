// Stand-in for the BClipboard library: sets and clears the clipboard text.
package b4a.util;

import anywheresoftware.b4a.BA;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Below API 28, clrText replaces the clip with empty text instead.
 */
public class BClipboard {
    private static ClipboardManager clipboard(BA ba) {
        return (ClipboardManager) ba.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void setText(BA ba, String text) {
        clipboard(ba).setPrimaryClip(ClipData.newPlainText("", text));
    }

    public void clrText(BA ba) {
        if (Build.VERSION.SDK_INT >= 28)
            clipboard(ba).clearPrimaryClip();
        else
            clipboard(ba).setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
