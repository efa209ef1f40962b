/*
 * Wraps one TransactionProperty under the Gson key transaction.
 */
package app.billing.transaction

import com.google.gson.annotations.SerializedName

data class TransactionProperties(@SerializedName("transaction") private var transaction: TransactionProperty?)
