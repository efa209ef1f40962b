/*
 * Supplies the app flow coordinator that the image viewer's component requires.
 */
package app.viewimage.di

import app.navigation3.AppFlowCoordinator

interface ChatViewImageDependencies {
    val rootNavigationController: AppFlowCoordinator
}
