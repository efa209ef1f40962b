/*
 * Row data for one purchase cell; an empty text hides its detail line.
 */
package app.billing.ui

data class BillingAdapterItem(val sku: String, val isActive: Boolean, val text: String)
