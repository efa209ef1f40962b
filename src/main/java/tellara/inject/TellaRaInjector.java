/*
 * Static setters that write a TellaRaController and a DialogFactory straight into the fields of a
 * TellaRaFragment: setPresenter fills controller and setRouter fills dialogFactory.
 */
package tellara.inject;

import app.abuse.DialogFactory;

import mobi.garlavel.studio.textpost.ui.tellara.platform.TellaRaFragment;

import milaren.TellaRaController;

public final class TellaRaInjector {
    public static void setPresenter(TellaRaFragment receiver, TellaRaController controller) {
        receiver.controller = controller;
    }

    public static void setRouter(TellaRaFragment receiver, DialogFactory router) {
        receiver.dialogFactory = router;
    }
}
