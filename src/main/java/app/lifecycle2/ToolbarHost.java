/*
 * Lets callers read a host's ActionBar and hand it a Toolbar.
 */
package app.lifecycle2;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public interface ToolbarHost {
    ActionBar getActionBarCompat();

    void setToolbar(Toolbar toolbar);
}
