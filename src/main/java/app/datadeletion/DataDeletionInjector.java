/*
 * Assigns a DataDeletionPresenter straight to the presenter field of a
 * CreateDataDeletionRequestFragment, with no other call or check.
 */
package app.datadeletion;

import mobi.garlavel.support.datadeletion.CreateDataDeletionRequestFragment;

import mobi.garlavel.support.datadeletion.DataDeletionPresenter;

public final class DataDeletionInjector {

    // region Presenters
    public static void injectPresenter(CreateDataDeletionRequestFragment builderInstance, DataDeletionPresenter presenter) {
        builderInstance.presenter = presenter;
    }
    // endregion
}
