/*
 * Static helper that writes the given InstallationManager directly into the installation field of
 * an AppBandmasterNeededBaseWork target.
 */
package drarotec;

import app.installation.InstallationManager;

import mobi.garlavel.util.workmanager.AppBandmasterNeededBaseWork;

public final class AppBandmasterWorkInjector {
    public static void setBandmaster(AppBandmasterNeededBaseWork target,
            InstallationManager bandmaster) {
        target.installation = bandmaster;
    }
}
