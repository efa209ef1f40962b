/*
 * Pairs a DelegateAdapter with the model Class it serves.
 */
package adapter

abstract class ClassBoundAdapter<M, VH : BaseViewHolder<in M>>(
    val modelClass: Class<M>,
    producer: ViewHolderFactory<VH>,
) : DelegateAdapter<M, VH>(producer)
