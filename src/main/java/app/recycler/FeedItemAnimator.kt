/*
 * Animates RecyclerView rows in four kinds (remove, move, change, add). RecyclerView's animate*
 * callbacks come first and only record each row, readying its view where needed.
 * runPendingAnimations then plays the recorded rows in a fixed order, delaying later kinds until
 * earlier ones are done. Every recorded or running row sits in one of three sets of lists:
 * pending, posted-but-not-started batches, or running. endAnimation and endAnimations search all
 * three to stop rows early and report them finished. isRunning is true while any of those lists
 * holds a row.
 */
package app.recycler

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.ViewPropertyAnimator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * The feeds' item animator: RecyclerView's default run (removals first, then moves and changes,
 * then additions, each row fading or sliding) with every step in a hook that the feed and comment
 * animators restyle, and every finished step named by its [AnimationType]. It stands on
 * ItemAnimator itself, not SimpleItemAnimator, because subclasses take over dispatchMoveFinished.
 */
open class FeedItemAnimator : RecyclerView.ItemAnimator() {

    /**
     * ALL is passed only by endAnimation; each finished row animation passes its own kind.
     */
    enum class AnimationType { ADD, REMOVE, MOVE, CHANGE, ALL }

    /** Hears that the animations of one step have finished. */
    interface AnimationListener {
        /**
         * Called once per finished row, not once per step, so a step that moves three rows reports
         * MOVE three times.
         */
        fun onDispatchFinished(animationType: AnimationType)
    }

    /** Animator.AnimatorListener with nothing done on any callback. */
    open class DefaultAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /** A change between two holders (or one, when a side was ended early) and the move that goes with it. */
    class ChangeInfo(
        @JvmField var oldHolder: ViewHolder?,
        @JvmField var newHolder: ViewHolder?,
        @JvmField val fromX: Int,
        @JvmField val fromY: Int,
        @JvmField val toX: Int,
        @JvmField val toY: Int,
    )

    /**
     * fromX and fromY include any translation left from an earlier, unfinished animation of the
     * same view (see animateMove).
     */
    private class MoveInfo(val holder: ViewHolder, val fromX: Int, val fromY: Int, val toX: Int, val toY: Int)

    /**
     * Read only by canReuseUpdatedViewHolder: while true, a changed row gets a new holder, so the
     * old and new views can cross-fade.
     */
    private var supportsChangeAnimations = true

    /** Hears each finished step (the comments adapter runs its deferred expand and collapse ends then). */
    var animationListener: AnimationListener? = null

    /**
     * Filled by the animate* calls during a layout pass and emptied by runPendingAnimations or the
     * end calls.
     */
    private val pendingRemovals = ArrayList<ViewHolder>()
    private val pendingAdditions = ArrayList<ViewHolder>()
    private val pendingMoves = ArrayList<MoveInfo>()
    private val pendingChanges = ArrayList<ChangeInfo>()

    /**
     * Batches that runBatch has posted with a delay but not started yet. They are kept so
     * endAnimation and endAnimations can still find and finish their rows.
     */
    private val additionsList = ArrayList<ArrayList<ViewHolder>>()
    private val movesList = ArrayList<ArrayList<MoveInfo>>()
    private val changesList = ArrayList<ArrayList<ChangeInfo>>()

    /**
     * Holders whose property animation is running. Each impl adds its holder before start() and
     * removes it in onAnimationEnd, and isRunning and cancelAll read these lists.
     */
    @JvmField protected val addAnimations = ArrayList<ViewHolder>()
    @JvmField protected val moveAnimations = ArrayList<ViewHolder>()
    @JvmField protected val removeAnimations = ArrayList<ViewHolder>()
    @JvmField protected val changeAnimations = ArrayList<ViewHolder>()

    /** With change animations off, a changed row is rebound in its own holder. */
    fun setSupportsChangeAnimations(supportsChangeAnimations: Boolean) {
        this.supportsChangeAnimations = supportsChangeAnimations
    }

    // --- what RecyclerView asks, in SimpleItemAnimator's terms ---

    override fun animateDisappearance(holder: ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo?): Boolean {
        // Without post-layout info the row stays where its view is laid out now.
        val view = holder.itemView
        val newLeft = postInfo?.left ?: view.left
        val newTop = postInfo?.top ?: view.top
        // A row that leaves the screen but still exists slides to its new place instead of fading
        // out.
        val removed = preInfo.changeFlags and RecyclerView.ItemAnimator.FLAG_REMOVED != 0
        if (!removed && (preInfo.left != newLeft || preInfo.top != newTop)) {
            // The view is laid out at the new place so that animateMove's translation can hold it
            // at the old one.
            view.layout(newLeft, newTop, newLeft + view.width, newTop + view.height)
            return animateMove(holder, preInfo.left, preInfo.top, newLeft, newTop)
        }
        return animateRemove(holder)
    }

    /**
     * A null preInfo means the row had no earlier place, so it fades in rather than slides.
     */
    override fun animateAppearance(holder: ViewHolder, preInfo: ItemHolderInfo?, postInfo: ItemHolderInfo): Boolean =
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        } else {
            animateAdd(holder)
        }

    /**
     * The returned Boolean tells RecyclerView whether runPendingAnimations must be called for this
     * row.
     */
    override fun animatePersistence(holder: ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo): Boolean {
        if (preInfo.left != postInfo.left || preInfo.top != postInfo.top) {
            return animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)
        }
        // The row did not move, so it is reported finished at once and nothing is recorded.
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: ViewHolder,
        newHolder: ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo,
    ): Boolean = animateChange(oldHolder, newHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top)

    /**
     * Without payloads, a holder is reused only when change animations are off.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder): Boolean = !supportsChangeAnimations

    /**
     * A non-empty payload list means a partial rebind in the same holder. animateChange then gets
     * the same holder twice and falls back to animateMove.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder, payloads: MutableList<Any>): Boolean =
        payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)

    // --- recording ---

    private fun animateRemove(holder: ViewHolder): Boolean {
        // Any animation still pending or running for this view is ended first, so the row is not
        // recorded twice.
        resetAnimation(holder)
        pendingRemovals.add(holder)
        return true
    }

    private fun animateAdd(holder: ViewHolder): Boolean {
        // Order matters: resetAnimation would set alpha back to 1 if the holder were still pending
        // as an addition, so the view is hidden only afterwards.
        resetAnimation(holder)
        animateAddImpl(holder)
        pendingAdditions.add(holder)
        return true
    }

    private fun animateMove(holder: ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // Example: a view laid out at y 100, still translated by 20 from an earlier move, with toY
        // 300, gives startY 120 and deltaY 180. translationY becomes -180, so the view drawn at
        // 300 still shows at 120 until animateMoveImpl slides it to 0.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        resetAnimation(holder)
        val deltaX = toX - startX
        val deltaY = toY - startY
        // Nothing to slide: the move is reported finished and false tells RecyclerView no run is
        // needed.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        if (deltaX != 0) view.translationX = -deltaX.toFloat()
        if (deltaY != 0) view.translationY = -deltaY.toFloat()
        pendingMoves.add(MoveInfo(holder, startX, startY, toX, toY))
        return true
    }

    private fun animateChange(oldHolder: ViewHolder, newHolder: ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        // Same holder on both sides (a rebind with payloads) means there is nothing to cross-fade,
        // only a possible move.
        if (oldHolder === newHolder) return animateMove(oldHolder, fromX, fromY, toX, toY)
        val oldView = oldHolder.itemView
        // The view's current offset and alpha are saved because resetAnimation ends its animation
        // and resets them. They are restored below so the old view stays where it visibly is.
        val prevTranslationX = oldView.translationX
        val prevTranslationY = oldView.translationY
        val prevAlpha = oldView.alpha
        resetAnimation(oldHolder)
        // The distance left to travel after the current offset. Example: fromX 0, toX 50,
        // prevTranslationX 10 gives 40.
        val deltaX = (toX - fromX - prevTranslationX).toInt()
        val deltaY = (toY - fromY - prevTranslationY).toInt()
        oldView.translationX = prevTranslationX
        oldView.translationY = prevTranslationY
        oldView.alpha = prevAlpha
        if (newHolder != null) {
            resetAnimation(newHolder)
            // The new view starts offset back by that distance and invisible, and
            // animateChangeImpl brings it to 0 and alpha 1.
            newHolder.itemView.translationX = -deltaX.toFloat()
            newHolder.itemView.translationY = -deltaY.toFloat()
            newHolder.itemView.alpha = 0f
        }
        pendingChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    // --- running ---

    override fun runPendingAnimations() {
        // The flags are read before the lists are cleared, because the delays below depend on
        // which kinds had rows.
        val removalsPending = pendingRemovals.isNotEmpty()
        val movesPending = pendingMoves.isNotEmpty()
        val changesPending = pendingChanges.isNotEmpty()
        val additionsPending = pendingAdditions.isNotEmpty()
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) return

        // Removals run at once; everything else waits for them.
        pendingRemovals.forEach { animateRemoveImpl(it) }
        pendingRemovals.clear()

        if (movesPending) {
            // Moves and changes start when the removals have faded out, or at once when there were
            // none.
            val delay = if (removalsPending) removeDuration else null
            runBatch(pendingMoves, movesList, delay, { it.holder }) { animateMoveImpl(it.holder, it.fromX, it.fromY, it.toX, it.toY) }
        }
        if (changesPending) {
            val delay = if (removalsPending) removeDuration else null
            // oldHolder is never null here: animateChange always records a non-null oldHolder, and
            // the end calls take an entry out of these lists before nulling both sides.
            runBatch(pendingChanges, changesList, delay, { it.oldHolder!! }) { animateChangeImpl(it) }
        }
        if (additionsPending) {
            // Additions wait for the removals plus the longer of moves and changes. With
            // ItemAnimator's default durations (remove 120, move 250, change 250), a removal plus
            // a move gives 120 + 250 = 370 ms, and a removal alone gives 120.
            var delay: Long? = null
            if (removalsPending || movesPending || changesPending) {
                val removeDelay = if (removalsPending) removeDuration else 0L
                val moveDelay = if (movesPending) moveDuration else 0L
                val changeDelay = if (changesPending) changeDuration else 0L
                delay = removeDelay + maxOf(moveDelay, changeDelay)
            }
            runBatch(pendingAdditions, additionsList, delay, { it }) { runAddAnimation(it) }
        }
    }

    /**
     * Moves the pending entries into a batch of [batches] and animates them, after [delay] on the
     * first entry's view, or at once where there is none; the batch leaves [batches] when it has run.
     */
    private fun <T> runBatch(
        pending: ArrayList<T>,
        batches: ArrayList<ArrayList<T>>,
        delay: Long?,
        holder: (T) -> ViewHolder,
        animate: (T) -> Unit,
    ) {
        // A copy, so the next layout pass can record new pending rows while this batch waits.
        val batch = ArrayList(pending)
        batches.add(batch)
        pending.clear()
        // The batch empties itself and leaves batches once it has started its rows. Rows ended
        // early have already been taken out of it by the end calls.
        val runner = Runnable {
            batch.forEach(animate)
            batch.clear()
            batches.remove(batch)
        }
        if (delay != null) {
            // batch[0] exists because runPendingAnimations calls this only for non-empty lists.
            // The delay rides on that row's view.
            ViewCompat.postOnAnimationDelayed(holder(batch[0]).itemView, runner, delay)
        } else {
            runner.run()
        }
    }

    /** Readies a row that is about to be added: hidden until [runAddAnimation] shows it. */
    protected open fun animateAddImpl(holder: ViewHolder) {
        holder.itemView.alpha = 0f
    }

    /** Fades an added row in. */
    protected open fun runAddAnimation(holder: ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        // Recorded as running before start(), so isRunning stays true until onAnimationEnd removes
        // it.
        addAnimations.add(holder)
        animation.alpha(1f).setDuration(addDuration).setListener(object : DefaultAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                dispatchAddStarting(holder)
            }

            // A cancelled fade-in leaves the row fully shown; onAnimationEnd still follows and
            // reports it finished.
            override fun onAnimationCancel(animation: Animator) {
                view.alpha = 1f
            }

            override fun onAnimationEnd(animator: Animator) {
                // view.animate() gives the same animator for the view each time, so the listener
                // is cleared to keep later animations of this view from calling back here.
                animation.setListener(null)
                dispatchAddFinished(holder)
                addAnimations.remove(holder)
                dispatchAnimationsFinished(AnimationType.ADD)
            }
        }).start()
    }

    /** Fades a removed row out. */
    protected open fun animateRemoveImpl(holder: ViewHolder) {
        val view = holder.itemView
        val animation = view.animate()
        removeAnimations.add(holder)
        animation.setDuration(removeDuration).alpha(0f).setListener(object : DefaultAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                dispatchRemoveStarting(holder)
            }

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                // Alpha is restored, so the view shows again when RecyclerView reuses it for
                // another row.
                view.alpha = 1f
                dispatchRemoveFinished(holder)
                removeAnimations.remove(holder)
                dispatchAnimationsFinished(AnimationType.REMOVE)
            }
        }).start()
    }

    /** Slides a moved row from its old place (where its translation holds it) to the new one. */
    protected open fun animateMoveImpl(holder: ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        val view = holder.itemView
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // These calls and the one below all reach the view's single ViewPropertyAnimator, so the
        // translation targets, duration and listener form one animation.
        if (deltaX != 0) view.animate().translationX(0f)
        if (deltaY != 0) view.animate().translationY(0f)
        val animation = view.animate()
        moveAnimations.add(holder)
        animation.setDuration(moveDuration).setListener(object : DefaultAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                dispatchMoveStarting(holder)
            }

            // On cancel the row is put at its new place at once; onAnimationEnd then reports the
            // finish.
            override fun onAnimationCancel(animation: Animator) {
                if (deltaX != 0) view.translationX = 0f
                if (deltaY != 0) view.translationY = 0f
            }

            override fun onAnimationEnd(animator: Animator) {
                animation.setListener(null)
                dispatchMoveFinished(holder)
                moveAnimations.remove(holder)
                dispatchAnimationsFinished(AnimationType.MOVE)
            }
        }).start()
    }

    /** Cross-fades a changed row: the old view moves off and fades out, the new one comes in. */
    protected open fun animateChangeImpl(changeInfo: ChangeInfo) {
        val oldHolder = changeInfo.oldHolder
        val newHolder = changeInfo.newHolder
        if (oldHolder != null) {
            val oldViewAnimation = oldHolder.itemView.animate().setDuration(changeDuration)
            changeAnimations.add(oldHolder)
            // The old view slides by the full move distance while it fades, so it follows the
            // row's change of place.
            oldViewAnimation.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
            oldViewAnimation.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
            oldViewAnimation.alpha(0f).setListener(changeListener(oldViewAnimation, oldHolder, true)).start()
        }
        if (newHolder != null) {
            val newViewAnimation = newHolder.itemView.animate()
            changeAnimations.add(newHolder)
            newViewAnimation.translationX(0f).translationY(0f).setDuration(changeDuration).alpha(1f)
                .setListener(changeListener(newViewAnimation, newHolder, false)).start()
        }
    }

    /** Reports one side of a change as it starts and, when it ends, puts its view back in place. */
    private fun changeListener(viewAnimation: ViewPropertyAnimator, holder: ViewHolder, oldItem: Boolean) =
        object : DefaultAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                dispatchChangeStarting(holder, oldItem)
            }

            override fun onAnimationEnd(animation: Animator) {
                viewAnimation.setListener(null)
                // The view is reset so a recycled or kept view is shown in place, whichever side
                // of the change it was.
                holder.itemView.alpha = 1f
                holder.itemView.translationX = 0f
                holder.itemView.translationY = 0f
                dispatchChangeFinished(holder, oldItem)
                changeAnimations.remove(holder)
                dispatchAnimationsFinished(AnimationType.CHANGE)
            }
        }

    /** Shows a row whose add animation was ended early. */
    protected open fun resetAlpha(holder: ViewHolder) {
        holder.itemView.alpha = 1f
    }

    // --- ending ---

    override fun endAnimation(item: ViewHolder) {
        val view = item.itemView
        // Cancelling a running animation fires its listeners, which reset the view, report it
        // finished and remove it from the running lists. The loops below then clear the rows that
        // had not started.
        view.animate().cancel()
        // The loop runs backwards, so removeAt does not shift the entries still to be checked.
        for (i in pendingMoves.indices.reversed()) {
            if (pendingMoves[i].holder === item) {
                endMove(item)
                pendingMoves.removeAt(i)
            }
        }
        // Only the side of each change held by this row is ended. A change entry goes once both
        // sides are gone.
        endChangeAnimation(pendingChanges, item)
        if (pendingRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        if (pendingAdditions.remove(item)) {
            resetAlpha(item)
            dispatchAddFinished(item)
        }
        // Rows in delayed batches are still waiting on a posted runner, so they are taken out here
        // and reported finished, not left to start later.
        for (i in changesList.indices.reversed()) {
            val changes = changesList[i]
            endChangeAnimation(changes, item)
            if (changes.isEmpty()) changesList.removeAt(i)
        }
        for (i in movesList.indices.reversed()) {
            val moves = movesList[i]
            val j = moves.indexOfLast { it.holder === item }
            if (j >= 0) {
                endMove(item)
                moves.removeAt(j)
                if (moves.isEmpty()) movesList.removeAt(i)
            }
        }
        for (i in additionsList.indices.reversed()) {
            val additions = additionsList[i]
            if (additions.remove(item)) {
                resetAlpha(item)
                dispatchAddFinished(item)
                if (additions.isEmpty()) additionsList.removeAt(i)
            }
        }
        // Tells the listener and, when nothing is left running, RecyclerView that all animations
        // are done.
        dispatchAnimationsFinished(AnimationType.ALL)
    }

    override fun endAnimations() {
        for (i in pendingMoves.indices.reversed()) {
            endMove(pendingMoves[i].holder)
            pendingMoves.removeAt(i)
        }
        for (i in pendingRemovals.indices.reversed()) {
            dispatchRemoveFinished(pendingRemovals[i])
            pendingRemovals.removeAt(i)
        }
        for (i in pendingAdditions.indices.reversed()) {
            val item = pendingAdditions[i]
            resetAlpha(item)
            dispatchAddFinished(item)
            pendingAdditions.removeAt(i)
        }
        // Iterates over a copy, because ending a change entry nulls its holders while the list is
        // being walked.
        pendingChanges.toList().asReversed().forEach { endChangeAnimationIfNecessary(it) }
        pendingChanges.clear()
        // The batches and running lists are walked only while isRunning still finds work in them.
        if (!isRunning()) return

        for (i in movesList.indices.reversed()) {
            val moves = movesList[i]
            for (j in moves.indices.reversed()) {
                endMove(moves[j].holder)
                moves.removeAt(j)
                if (moves.isEmpty()) movesList.remove(moves)
            }
        }
        for (i in additionsList.indices.reversed()) {
            val additions = additionsList[i]
            for (j in additions.indices.reversed()) {
                val item = additions[j]
                item.itemView.alpha = 1f
                dispatchAddFinished(item)
                additions.removeAt(j)
                if (additions.isEmpty()) additionsList.remove(additions)
            }
        }
        for (i in changesList.indices.reversed()) {
            val changes = changesList[i]
            for (j in changes.indices.reversed()) {
                endChangeAnimationIfNecessary(changes[j])
                if (changes.isEmpty()) changesList.remove(changes)
            }
        }
        // Cancelling fires each animation's end listener, which removes the holder from these
        // lists, hence the backward loop in cancelAll.
        cancelAll(removeAnimations)
        cancelAll(moveAnimations)
        cancelAll(addAnimations)
        cancelAll(changeAnimations)
        // The base ItemAnimator call that tells RecyclerView every animation has ended.
        dispatchAnimationsFinished()
    }

    /** Puts a moved row at its new place at once. */
    private fun endMove(holder: ViewHolder) {
        holder.itemView.translationY = 0f
        holder.itemView.translationX = 0f
        dispatchMoveFinished(holder)
    }

    private fun endChangeAnimation(infoList: MutableList<ChangeInfo>, item: ViewHolder) {
        for (i in infoList.indices.reversed()) {
            val changeInfo = infoList[i]
            // An entry is dropped only when both sides are gone, since the other side's holder may
            // still need ending.
            if (endChangeAnimationIfNecessary(changeInfo, item) &&
                changeInfo.oldHolder == null && changeInfo.newHolder == null
            ) {
                infoList.remove(changeInfo)
            }
        }
    }

    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo) {
        changeInfo.oldHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
        changeInfo.newHolder?.let { endChangeAnimationIfNecessary(changeInfo, it) }
    }

    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo, item: ViewHolder): Boolean {
        var oldItem = false
        when {
            // The cleared side is set to null, so no later end call reports that holder finished
            // again.
            changeInfo.newHolder === item -> changeInfo.newHolder = null
            changeInfo.oldHolder === item -> {
                changeInfo.oldHolder = null
                oldItem = true
            }
            else -> return false
        }
        item.itemView.alpha = 1f
        item.itemView.translationX = 0f
        item.itemView.translationY = 0f
        dispatchChangeFinished(item, oldItem)
        return true
    }

    private fun cancelAll(holders: List<ViewHolder>) {
        for (i in holders.indices.reversed()) holders[i].itemView.animate().cancel()
    }

    private fun resetAnimation(holder: ViewHolder) {
        // The interpolator is created once from a fresh ValueAnimator and shared by every instance
        // through the companion. It resets any interpolator a subclass set on the view's shared
        // animator.
        val interpolator = defaultInterpolator ?: ValueAnimator().interpolator.also { defaultInterpolator = it }
        holder.itemView.animate().setInterpolator(interpolator)
        // Ends any pending or running animation of this holder before it is recorded again.
        endAnimation(holder)
    }

    /**
     * Covers rows recorded but not run, rows in posted batches and rows animating now; any one of
     * them keeps the animator running.
     */
    override fun isRunning(): Boolean =
        pendingAdditions.isNotEmpty() || pendingChanges.isNotEmpty() || pendingMoves.isNotEmpty() ||
            pendingRemovals.isNotEmpty() || moveAnimations.isNotEmpty() || removeAnimations.isNotEmpty() ||
            addAnimations.isNotEmpty() || changeAnimations.isNotEmpty() || movesList.isNotEmpty() ||
            additionsList.isNotEmpty() || changesList.isNotEmpty()

    /** A step's animations ended; once nothing is left running, RecyclerView hears that all have. */
    protected fun dispatchAnimationsFinished(animationType: AnimationType) {
        animationListener?.onDispatchFinished(animationType)
        // Each finished row notifies the listener, but RecyclerView hears the overall finish only
        // once the last one is done.
        if (!isRunning()) dispatchAnimationsFinished()
    }

    // --- SimpleItemAnimator's callbacks ---

    protected fun dispatchRemoveStarting(item: ViewHolder) = onRemoveStarting(item)

    protected fun dispatchRemoveFinished(item: ViewHolder) {
        onRemoveFinished(item)
        dispatchAnimationFinished(item)
    }

    protected fun dispatchMoveStarting(item: ViewHolder) = onMoveStarting(item)

    /**
     * Open for the subclass animators. Besides a finished slide, it is also reached for rows that
     * did not move (animatePersistence, zero-delta animateMove).
     */
    protected open fun dispatchMoveFinished(holder: ViewHolder) {
        onMoveFinished(holder)
        dispatchAnimationFinished(holder)
    }

    protected fun dispatchAddStarting(item: ViewHolder) = onAddStarting(item)

    protected fun dispatchAddFinished(item: ViewHolder) {
        onAddFinished(item)
        dispatchAnimationFinished(item)
    }

    protected fun dispatchChangeStarting(item: ViewHolder, oldItem: Boolean) = onChangeStarting(item, oldItem)

    protected fun dispatchChangeFinished(item: ViewHolder, oldItem: Boolean) {
        onChangeFinished(item, oldItem)
        dispatchAnimationFinished(item)
    }

    open fun onRemoveStarting(item: ViewHolder) {}
    open fun onRemoveFinished(item: ViewHolder) {}
    open fun onMoveStarting(item: ViewHolder) {}
    open fun onMoveFinished(item: ViewHolder) {}
    open fun onAddStarting(item: ViewHolder) {}
    open fun onAddFinished(item: ViewHolder) {}
    open fun onChangeStarting(item: ViewHolder, oldItem: Boolean) {}
    open fun onChangeFinished(item: ViewHolder, oldItem: Boolean) {}

    /**
     * Private, so only this class reads and sets the cached interpolator.
     */
    private companion object {
        var defaultInterpolator: TimeInterpolator? = null
    }
}
