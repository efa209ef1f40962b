/*
 * Supplies the default in-app, the experiment in-apps and subscriptions, and the full in-app and
 * subscription lists used for product id checks.
 */
package app.billing

import billing.experiment.ExperimentInApp
import kd0.ExperimentSubscription

interface BillingIdsProvider {

    fun getDefaultInApp(): ExperimentInApp

    fun getExperimentInApps(): List<ExperimentInApp>

    fun getExperimentSubscriptions(): List<ExperimentSubscription>

    fun getInApps(): List<ExperimentInApp>

    fun getSubscriptions(): List<ExperimentSubscription>
}
