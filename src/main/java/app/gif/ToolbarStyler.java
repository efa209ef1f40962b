/*
 * Installs a Toolbar as a host's action bar with a tinted back arrow, and with home-as-up, home
 * and title all shown. The public setup methods can add a separate title text or a dimmed overflow
 * icon on top. Order inside applyStyle matters: the icon is set on the toolbar, the host then
 * takes the toolbar, and only after that is the action bar read back to set its display flags.
 */
package app.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import co.briroto.x.R;
import app.files.DrawableUtils;
import app.lifecycle2.ToolbarHost;
import app.theme.ThemedResources;

@Deprecated
public class ToolbarStyler {
  /**
   * Each public setup method goes through here, so all three display flags are always true.
   */
  private static void applyBaseStyle(Context context, ToolbarHost toolbarHost, Toolbar toolbar) {
    applyStyle(context, toolbarHost, toolbar, true, true, true);
  }

  private static void applyStyle(Context context, ToolbarHost toolbarHost, Toolbar toolbar, boolean isUpEnabled, boolean isHomeEnabled, boolean isTitleEnabled) {
    applyBackIcon(context, toolbar);
    toolbarHost.setToolbar(toolbar);
    applyActionBarFlags(toolbarHost, isUpEnabled, isHomeEnabled, isTitleEnabled);
  }

  /**
   * If the host returns no action bar, the display flags are skipped, but the icon and toolbar
   * stay set.
   */
  private static void applyActionBarFlags(ToolbarHost toolbarHost, boolean isUpEnabled, boolean isHomeEnabled, boolean isTitleEnabled) {
    ActionBar actionBar = toolbarHost.getActionBarCompat();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(isUpEnabled);
      actionBar.setDisplayShowHomeEnabled(isHomeEnabled);
      actionBar.setDisplayShowTitleEnabled(isTitleEnabled);
    }
  }

  private static void applyBackIcon(Context context, Toolbar toolbar) {
    setNavigationIcon(context, toolbar, R.drawable.ic_arrow_left_24);
  }

  /**
   * Tints the drawable with the text_icons_pure color via DrawableUtils. Callers can use it to
   * replace the arrow set during setup.
   */
  public static void setNavigationIcon(Context context, Toolbar toolbar, int drawable) {
    toolbar.setNavigationIcon(DrawableUtils.getTintedDrawable(context, drawable, context.getColor(R.color.text_icons_pure)));
  }

  private static void applyOverflowIcon(Context context, Toolbar toolbar) {
    Drawable moreDrawable = ThemedResources.getDrawable(context, R.drawable.ic_more);
    // An alpha of 153 out of 255 draws the overflow icon at 60 percent opacity.
    moreDrawable.setAlpha(153);
    toolbar.setOverflowIcon(moreDrawable);
  }

  public static void setupToolbar(Context context, ToolbarHost toolbarHost, Toolbar toolbar) {
    applyBaseStyle(context, toolbarHost, toolbar);
  }

  /**
   * The title goes to the given TextView rather than the action bar title, although the action bar
   * title display flag is still on.
   */
  public static void setupToolbarWithTitle(Context context, ToolbarHost toolbarHost, Toolbar toolbar, TextView titleView, CharSequence title) {
    applyBaseStyle(context, toolbarHost, toolbar);
    titleView.setText(title);
  }

  public static void setupToolbarWithOverflow(Context context, ToolbarHost toolbarHost, Toolbar toolbar) {
    applyBaseStyle(context, toolbarHost, toolbar);
    applyOverflowIcon(context, toolbar);
  }
}
