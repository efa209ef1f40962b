package app.billing.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * Nests a single TransactionProperty under the "transaction" key.
 */
data class TransactionProperties(@c_2("transaction") private var transaction: TransactionProperty?)
