/*
 * Declares the upgrade screen's controller as a component provider for UpgradeContract views.
 */
package app.upgrade4

import component.ComponentProvider

import upgrade.screen.UpgradeContract

internal interface UpgradeController : ComponentProvider<UpgradeContract>
