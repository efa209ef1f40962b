/*
 * Assigns a DataDeletionEmailDelegate straight to the presenter field of a
 * DeletionRequestSuccessFragment, with no check.
 */
package app.datadeletion;

import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment;

public final class DeletionSuccessInjector {

    // region Presenters
    public static void injectPresenter(DeletionRequestSuccessFragment builderInstance,
                                       DataDeletionEmailDelegate presenter) {
        builderInstance.presenter = presenter;
    }
    // endregion
}
