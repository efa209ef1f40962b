/*
 * Builds a DelegatingAdapter from a layout resource and a holder constructor by chaining
 * ViewHolderFactory, DelegateAdapter and DelegatingAdapter.
 */
package adapter.delegating

import adapter.BaseViewHolder
import adapter.DelegateAdapter
import adapter.DiffItem
import adapter.ViewHolderFactory
import android.view.View

fun <M : DiffItem, VH : BaseViewHolder<in M>> createAdapter(
    itemLayoutRes: Int,
    holderCreator: (View) -> VH
): DelegatingAdapter<M, VH> = DelegatingAdapter(DelegateAdapter(ViewHolderFactory(itemLayoutRes, holderCreator)))
