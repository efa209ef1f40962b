package app.billing.transaction

import gw.c_2

/**
 * Nests a single TransactionProperty under the "transaction" key.
 */
data class TransactionProperties(@c_2("transaction") private var transaction: TransactionProperty?)
