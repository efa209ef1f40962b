package mobi.garlavel.di.scope

import javax.inject.Scope

/**
 * One instance per ActivityComponent, shared by its fragments' components: what a screen's parts
 * must see alike (the menu's MenuActionsDirector, which MenuFeatureInitializer reads back from the
 * activity's component).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
