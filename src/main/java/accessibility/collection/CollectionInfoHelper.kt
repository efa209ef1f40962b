/*
 * Fills an info object's collection and item fields for a node, first from an explicit entry found
 * by l_2.a under t_2.a_5.a() or t_2.a_5.b(), otherwise by collecting the children whose
 * h().c(t_2.a_5.r()) is true. For inferred values, isEvenlySpaced chooses the order: true passes 1
 * then the count, false the count then 1, to the same w2.t_2.e_2.b used for explicit entries. Both
 * inferring paths rely on the children staying in their received order.
 */
package accessibility.collection

import m1.b_2
import m1.c_2
import m1.l_2
import m1.q_2
import m1.t_2
import s0.f_2
import s0.g_2
import kotlin.math.abs

/**
 * Sums the horizontal and vertical distances between neighbouring children and tells whether
 * the vertical sum is smaller than the horizontal one.
 */
private fun isEvenlySpaced(children: List<q_2>): Boolean {
    // Zero or one child has no neighbour to compare, so it counts as evenly spaced.
    if (children.size < 2) {
        return true
    }
    val deltas: List<Long> = if (children.size != 0 && children.size != 1) {
        val result = ArrayList<Long>()
        var previous = children[0]
        var i = 0
        val until = children.lastIndex
        // For n children the loop runs n-1 times; three children give i=1 and i=2, so two deltas,
        // each built by g_2.a from the absolute differences of neighbours' f_2.l and f_2.m
        // readings.
        while (i < until) {
            i++
            val current = children[i]
            result.add(
                g_2.a(
                    abs(f_2.l(previous.f().d()) - f_2.l(current.f().d())),
                    abs(f_2.m(previous.f().d()) - f_2.m(current.f().d()))
                )
            )
            previous = current
        }
        result
    } else {
        emptyList()
    }

    val total: Long = if (deltas.size == 1) {
        deltas.first()
    } else {
        if (deltas.isEmpty()) {
            throw UnsupportedOperationException("Empty collection can't be reduced.")
        }
        // Folds the deltas left to right with f_2.q, then the result's f_2.f and f_2.e values are
        // compared.
        var accumulator = deltas.first()
        for (index in 1..deltas.lastIndex) {
            accumulator = f_2.q(accumulator, deltas[index])
        }
        accumulator
    }
    return f_2.f(total) < f_2.e(total)
}

/**
 * True when either the t_2.a_5.a() or the t_2.a_5.q() entry is present on the node.
 */
fun q_2.isCollection(): Boolean =
    l_2.a(this.h(), t_2.a_5.a()) != null ||
        l_2.a(this.h(), t_2.a_5.q()) != null

/**
 * A negative value in either field blocks inference in applyCollectionItemInfo.
 */
private fun b_2.isLazyCollection(): Boolean =
    this.b() < 0 || this.a() < 0

fun applyCollectionInfo(node: q_2, info: w2.t_2) {

    // first lets resolve collections of known sizes
    val rangeInfo: b_2? = l_2.a(node.h(), t_2.a_5.a())
    // An explicit entry wins and skips inference entirely.
    if (rangeInfo != null) {
        info.l0(rangeInfo.toRangeInfo())
        return
    }

    // otherwise lets try and infer the sizes
    val selectableChildren = arrayListOf<q_2>()
    // Without the q() entry no children are collected, so info stays untouched.
    if (l_2.a(node.h(), t_2.a_5.q()) != null) {
        node.o().forEach { child ->
            if (child.h().c(t_2.a_5.r())) {
                selectableChildren.add(child)
            }
        }
    }

    if (selectableChildren.isNotEmpty()) {
        // NOTE: this relies on the children elements being in the same order as we received them.
        val isEvenlySpaced = isEvenlySpaced(selectableChildren)
        // Four marked children, evenly spaced, give (1, 4, false, 0); otherwise (4, 1, false, 0).
        info.l0(
            w2.t_2.e_2.b(
                if (isEvenlySpaced) {
                    1
                } else {
                    selectableChildren.size
                },
                if (isEvenlySpaced) {
                    selectableChildren.size
                } else {
                    1
                },
                false,
                0
            )
        )
    }
}

fun applyCollectionItemInfo(node: q_2, info: w2.t_2) {

    val itemInfo: c_2? = l_2.a(node.h(), t_2.a_5.b())
    // No return follows, so an inferred value below reaches info.m0 after this one.
    if (itemInfo != null) {
        info.m0(itemInfo.toItemInfo(node))
    }

    val parent = node.m()
    // An absent size entry passes; only a present one with a negative field stops inference.
    val canInferInfo = (parent != null) &&
        l_2.a(parent.h(), t_2.a_5.q()) != null &&
        // we can't infer any thing if we don't know the number of elements.
        (l_2.a(parent.h(), t_2.a_5.a())?.isLazyCollection() != true) &&
        node.h().c(t_2.a_5.r())

    if (!canInferInfo) return

    val selectableChildren = arrayListOf<q_2>()
    parent?.o()?.forEach { child ->
        if (child.h().c(t_2.a_5.r())) {
            selectableChildren.add(child)
        }
    }

    if (selectableChildren.isNotEmpty()) {
        // NOTE: this relies on the children elements being in the same order as we received them.
        val isEvenlySpaced = isEvenlySpaced(selectableChildren)
        for (i in selectableChildren.indices) {
            val child = selectableChildren[i]
            // Matches the node by equal i() values; i counts only marked siblings, so the node as
            // third marked child, evenly spaced, gets (0, 1, 2, 1).
            if (child.i() == node.i()) {
                w2.t_2.f_2.a(
                    if (isEvenlySpaced) {
                        0
                    } else {
                        i
                    },
                    1,
                    if (isEvenlySpaced) {
                        i
                    } else {
                        0
                    },
                    1,
                    false,
                    child.h().j(t_2.a_5.r()) { false } as Boolean
                )?.let { info.m0(it) }
            }
        }
    }
}

/**
 * Passes b() before a(), the same slots the inferred counts fill in applyCollectionInfo.
 */
private fun b_2.toRangeInfo() = w2.t_2.e_2.b(
    this.b(),
    this.a(),
    false,
    0
)

/**
 * The last argument reads the node's r() value through j with a lambda yielding false; the cast
 * throws ClassCastException if that value isn't a Boolean.
 */
private fun c_2.toItemInfo(itemNode: q_2) = w2.t_2.f_2.a(
    this.c(),
    this.d(),
    this.a(),
    this.b(),
    false,
    itemNode.h().j(t_2.a_5.r()) { false } as Boolean
)
