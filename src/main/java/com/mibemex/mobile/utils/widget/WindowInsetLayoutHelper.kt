/*
 * Shared inset logic for layouts that want every child to see window insets. Each child add or
 * remove calls requestApplyInsets, so a child that changes after the last dispatch still gets
 * insets. onApplyWindowInsets hands the same insets object to each child in index order and does
 * not stop early. If any child reports consumption, the system window insets are consumed on the
 * value returned to the parent. Every step is logged at verbose level using readable view ids.
 */
package com.mibemex.mobile.utils.widget

import android.content.res.Resources
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

class WindowInsetLayoutHelper(private val viewGroup: ViewGroup) {
    companion object {
        private const val TAG = "n7.WindowInsets"
    }

    fun onViewAdded(child: View?) {
        Log.v(TAG, "[${viewGroup.idName}] view added: ${child?.javaClass?.name} id: ${child?.idName}")
        viewGroup.requestApplyInsets()
    }

    fun onViewRemoved(child: View?) {
        Log.v(TAG, "[${viewGroup.idName}] view removed: ${child?.javaClass?.name} id: ${child?.idName}")
        viewGroup.requestApplyInsets()
    }

    fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        var insets = insets
        Log.v(TAG, "[${viewGroup.idName}] on apply window insets: $insets consumed: ${insets.isConsumed}")
        // Insets that are already consumed are returned untouched, and no child receives them.
        if (insets.isConsumed) {
            return insets
        }
        // fold instead of any so that every child gets the insets dispatched
        val consumed = (0 until viewGroup.childCount)
            .asSequence()
            .map { viewGroup.getChildAt(it) }
            .onEach { Log.v(TAG, "[${viewGroup.idName}] Dispatch insets to ${it?.javaClass?.name} id: ${it.idName}") }
            .map { it.dispatchApplyWindowInsets(insets) }
            .map { it.isConsumed }
            .fold(false) { acc, it -> acc || it }
        // With three children where only the second consumes, all three still receive insets, the
        // fold gives true, and the parent gets insets whose system window part is consumed.
        if (consumed) {
            insets = insets.consumeSystemWindowInsets()
        }
        return insets
    }

    /**
     * Looks up the id's resource entry name; ids with no entry, such as View.NO_ID (-1), throw
     * NotFoundException and fall back to a hex string.
     */
    private val View.idName: String
        get() {
            return try {
                context.resources.getResourceEntryName(id)
            } catch (e: Resources.NotFoundException) {
                String.format("#0x%8x", id)
            }
        }
}
