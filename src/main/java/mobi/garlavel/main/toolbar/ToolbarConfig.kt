/*
 * Builds one immutable snapshot of what a screen wants from its toolbar and applies it to an
 * AppCompat Toolbar. ToolbarBuilder gathers settings through many alias setters, and each alias
 * forwards to one setter per field, so the last call for a field wins. build() hands the builder
 * to the private constructor, which copies every field once. applyTo then reads the snapshot in a
 * fixed order: visibility, extra layout, title, menu, colours, and finally the navigation icon,
 * its tint and its click listener. A zero layout or menu id, or a null colour or elevation, leaves
 * that part of the toolbar as it was.
 */
package mobi.garlavel.main.toolbar

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import navigation.NavigationIcon

/**
 * What one screen asks of the shared toolbar. Screens build it through [ToolbarBuilder] in their
 * toolbar hook (each subclass adds to its parent's builder), and [NewToolbarFragment] applies the
 * result to the toolbar view.
 */
class ToolbarConfig private constructor(builder: ToolbarBuilder) {
    /**
     * Each value, like the controller list copied with toList, is read from the builder once here,
     * so reassigning a builder field after build() leaves this config unchanged.
     */
    val title: CharSequence? = builder.title
    val subtitle: CharSequence? = builder.subtitle
    val titleEnabled: Boolean = builder.titleEnabled
    val navigationIcon: NavigationIcon? = builder.navigationIcon
    /**
     * 0 means no resource icon, and applyTo then falls back to navigationIcon.
     */
    @DrawableRes val navigationIconRes: Int = builder.navigationIconRes
    val navigationDrawable: Drawable? = builder.navigationDrawable
    val navigationEnabled: Boolean = builder.navigationEnabled
    @ColorInt val navigationIconTint: Int? = builder.navigationIconTint
    @LayoutRes val layoutRes: Int = builder.layoutRes
    @MenuRes val menuRes: Int = builder.menuRes
    val visible: Boolean = builder.visible
    val logoVisible: Boolean = builder.logoVisible
    val shadowVisible: Boolean = builder.shadowVisible
    val showStatusBar: Boolean = builder.showStatusBar
    /**
     * Null leaves the toolbar's own elevation alone, whereas 0 sets it to zero.
     */
    val elevation: Int? = builder.elevation
    @ColorInt val backgroundColor: Int? = builder.backgroundColor
    @ColorInt val tintColor: Int? = builder.tintColor
    @ColorInt val titleColor: Int? = builder.titleColor
    @DrawableRes val secondaryIcon: Int? = builder.secondaryIcon

    /** The screen's toolbar add-ons (tab switchers, badge and counter controllers, extensions). */
    val controllers: List<Any> = builder.controllers.toList()

    /**
     * Collects the toolbar settings. The screens of the app call it under several names (set-,
     * with- and bare forms); each alias sets the same field.
     */
    class ToolbarBuilder {
        // With no setters called, the toolbar is visible with its title and an enabled navigation
        // button, but it has no icon, menu or extra layout.
        internal var title: CharSequence? = null
        internal var subtitle: CharSequence? = null
        internal var titleEnabled = true
        internal var navigationIcon: NavigationIcon? = null
        internal var navigationIconRes = 0
        internal var navigationDrawable: Drawable? = null
        internal var navigationEnabled = true
        internal var navigationIconTint: Int? = null
        internal var layoutRes = 0
        internal var menuRes = 0
        internal var visible = true
        internal var logoVisible = true
        internal var shadowVisible = true
        internal var showStatusBar = false
        internal var elevation: Int? = null
        internal var backgroundColor: Int? = null
        internal var tintColor: Int? = null
        internal var titleColor: Int? = null
        internal var secondaryIcon: Int? = null
        // Controllers build up in call order, and one added twice is kept twice, while every other
        // field is overwritten by the latest setter.
        internal val controllers = ArrayList<Any>()

        // Each setter returns this builder through apply, so calls chain. For example,
        // withTitle("A") followed by setToolbarTitle("B") leaves title "B".
        fun setTitle(title: CharSequence?) = apply { this.title = title }
        fun withTitle(title: CharSequence?) = setTitle(title)
        fun title(title: CharSequence?) = setTitle(title)
        fun setToolbarTitle(title: CharSequence?) = setTitle(title)
        fun setSubtitle(subtitle: CharSequence?) = apply { this.subtitle = subtitle }
        fun setSubTitle(subtitle: CharSequence?) = setSubtitle(subtitle)
        fun setTitleEnabled(enabled: Boolean) = apply { titleEnabled = enabled }
        fun titleEnabled(enabled: Boolean) = setTitleEnabled(enabled)

        fun setNavigationIcon(icon: NavigationIcon?) = apply { navigationIcon = icon }
        fun withNavigationIcon(icon: NavigationIcon?) = setNavigationIcon(icon)
        fun navigationIcon(icon: NavigationIcon?) = setNavigationIcon(icon)
        fun navigation(icon: NavigationIcon?) = setNavigationIcon(icon)
        fun setIconType(icon: NavigationIcon?) = setNavigationIcon(icon)
        // Passing false clears navigationIcon altogether, so it also drops any non-BACK icon that
        // a parent screen set through setNavigationIcon.
        fun setBackVisible(visible: Boolean) = setNavigationIcon(if (visible) NavigationIcon.BACK else null)
        fun setBackEnabled(enabled: Boolean) = setBackVisible(enabled)

        fun setNavigationIconRes(@DrawableRes res: Int) = apply { navigationIconRes = res }
        fun withNavigationIconRes(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun navigationIconRes(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun navigationIcon(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun setIcon(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun icon(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun withIcon(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun withIconRes(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun setIconRes(@DrawableRes res: Int) = setNavigationIconRes(res)
        fun setToolbarLogo(@DrawableRes res: Int) = setNavigationIconRes(res)
        // A drawable set here outranks both navigationIconRes and navigationIcon when applyTo
        // picks the icon.
        fun withNavigationDrawable(drawable: Drawable?) = apply { navigationDrawable = drawable }
        // This only controls the BACK click listener, and the icon is still drawn when it is
        // false.
        fun navigationEnabled(enabled: Boolean) = apply { navigationEnabled = enabled }
        fun navigationIconTint(@ColorInt color: Int) = apply { navigationIconTint = color }

        fun setLayout(@LayoutRes res: Int) = apply { layoutRes = res }
        fun withLayout(@LayoutRes res: Int) = setLayout(res)
        fun layout(@LayoutRes res: Int) = setLayout(res)
        fun setMenu(@MenuRes res: Int) = apply { menuRes = res }
        fun withMenu(@MenuRes res: Int) = setMenu(res)

        fun setVisible(visible: Boolean) = apply { this.visible = visible }
        fun withVisibility(visible: Boolean) = setVisible(visible)
        fun setLogoVisible(visible: Boolean) = apply { logoVisible = visible }
        fun setShadowVisible(visible: Boolean) = apply { shadowVisible = visible }
        fun setShowStatusBar(show: Boolean) = apply { showStatusBar = show }
        fun setElevation(elevation: Int) = apply { this.elevation = elevation }
        fun setBackgroundColor(@ColorInt color: Int) = apply { backgroundColor = color }
        fun setTintColor(@ColorInt color: Int) = apply { tintColor = color }
        fun setTitleColor(@ColorInt color: Int) = apply { titleColor = color }
        fun setSecondaryIcon(@DrawableRes res: Int?) = apply { secondaryIcon = res }

        fun addToolbarController(controller: Any) = apply { controllers.add(controller) }
        fun setTabsController(controller: Any) = addToolbarController(controller)
        fun setToolbarController(controller: Any) = addToolbarController(controller)
        fun withBadgeController(controller: Any) = addToolbarController(controller)
        fun withExtension(controller: Any) = addToolbarController(controller)

        // The builder stays usable, so it can be changed further and built again without affecting
        // this result.
        fun build() = ToolbarConfig(this)
    }
}

/**
 * Puts this config on a toolbar view: visibility, extra layout, title, menu, colours and the
 * navigation button; [onBack] runs when an enabled BACK button is tapped.
 */
fun ToolbarConfig.applyTo(toolbar: Toolbar, onBack: () -> Unit) {
    toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    if (layoutRes != 0) {
        LayoutInflater.from(toolbar.context).inflate(layoutRes, toolbar, true)
    }
    // When titleEnabled is false the title is cleared even if one was set, while the subtitle
    // below is applied either way.
    toolbar.title = if (titleEnabled) title else null
    toolbar.subtitle = subtitle
    titleColor?.let(toolbar::setTitleTextColor)
    if (menuRes != 0) {
        // Clearing first replaces the items already on the toolbar instead of adding this menu's
        // items to them.
        toolbar.menu.clear()
        toolbar.inflateMenu(menuRes)
    }
    backgroundColor?.let(toolbar::setBackgroundColor)
    elevation?.let { toolbar.elevation = it.toFloat() }

    val icon = navigationIcon
    when {
        // The icon source is chosen by precedence: drawable, then resource id, then the BACK enum.
        // For example, BACK together with navigationIconRes shows the resource picture, yet the
        // listener below still treats the button as BACK.
        icon == null && navigationDrawable == null && navigationIconRes == 0 -> toolbar.navigationIcon = null
        navigationDrawable != null -> toolbar.navigationIcon = navigationDrawable
        navigationIconRes != 0 -> toolbar.setNavigationIcon(navigationIconRes)
        // Only BACK has a built-in picture, so any other NavigationIcon value with no drawable or
        // resource reaches else and removes the icon.
        icon == NavigationIcon.BACK -> toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        else -> toolbar.navigationIcon = null
    }
    // This tints whatever drawable the when block left in place, and if no icon remains nothing is
    // tinted.
    navigationIconTint?.let { tint -> toolbar.navigationIcon?.setTint(tint) }
    // The listener depends only on the enum and navigationEnabled, not on which picture shows.
    // Passing null removes a listener left by an earlier applyTo, such as when a later screen has
    // no BACK button.
    toolbar.setNavigationOnClickListener(
        if (icon == NavigationIcon.BACK && navigationEnabled) View.OnClickListener { onBack() } else null
    )
}
