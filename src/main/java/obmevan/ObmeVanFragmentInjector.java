/*
 * Static helpers that store a given ObmeVanController and DialogFactory directly into an
 * ObmeVanFragment's controller and dialogFactory fields, overwriting earlier values.
 */
package obmevan;

import app.abuse.DialogFactory;

import app.textpost.editor.ObmeVanController;

import mobi.garlavel.studio.textpost.ui.editor.platform.ObmeVanFragment;

public final class ObmeVanFragmentInjector {

    public static void setPresenter(final ObmeVanFragment instance, final ObmeVanController presenter) {
        instance.controller = presenter;
    }

    public static void setRouter(final ObmeVanFragment instance, final DialogFactory router) {
        instance.dialogFactory = router;
    }
}
