package com.mibemex.mobile.presentation.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.base.Entity
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.base.list.BaseViewHolder
import com.mibemex.mobile.presentation.common.base.list.ProgressViewHolder
import com.mibemex.mobile.presentation.common.base.list.RetryViewHolder
import com.mibemex.mobile.utils.paging.LoadingState

/**
 * Base paged list adapter for recycler view.
 * Adds a progress or retry row after the PagedList items while loading or after an error.
 * Subclasses implement getCustomViewType(int position) and onCreateCustomViewHolder(ViewGroup parent, int viewType)
 * to provide the view types of the data items.
 * @param callback: Callback for action events
 */
abstract class BasePagedListAdapter<E : Entity<*>>(
        private var callback: ((E, ActionType) -> Unit)? = null
) : PagedListAdapter<E, BaseViewHolder<E>>(Entity.diffCallback()) {

    /**
     * Layout resource ids double as the view types of the progress and retry rows, so
     * getCustomViewType must never return either value.
     */
    protected open val progressViewholderResId = R.layout.viewholder_progress
    protected open val retryViewholderResId = R.layout.viewholder_retry

    private var state: LoadingState? = null
        set(value) {
            field = value
        }
    var loadingState: LoadingState?
        get() = this.state
        set(value) {
            this.updateNetworkState(value)
        }

    /**
     * At most one extra row is appended after the paged items, e.g. 20 items while loading gives a
     * count of 21.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (hasExtraRow) 1 else 0

    /**
     * A null state counts as no extra row, just like Loaded.
     */
    private val hasExtraRow: Boolean
        get() = loadingState != null && loadingState != LoadingState.Loaded

    private fun updateNetworkState(newNetworkState: LoadingState?) {
        // The previous state and row flag are read before assigning, so the notify calls compare
        // the state before and after the change.
        val previousState = loadingState
        val hadExtraRow = hasExtraRow
        state = newNetworkState
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                // The extra row sits at super.getItemCount(), right after the last data item, e.g.
                // position 20 for 20 items.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState !== newNetworkState) {
            // The row stays but the state changed, e.g. Loading to Error, so rebind it to switch
            // between progress and retry layouts.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<E>, position: Int) {
        when (holder) {
            is ProgressViewHolder<*> -> {
            }
            is RetryViewHolder -> holder.bind(callback as ((E?, ActionType) -> Unit)?)
            else -> {
                // getItem returns null for placeholders, and such rows are left unbound.
                getItem(position)?.let {
                    holder.bind(it, callback)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be the extra row, and only while hasExtraRow holds.
        return if (hasExtraRow && position == itemCount - 1) {
            if (loadingState is LoadingState.Error) retryViewholderResId else progressViewholderResId
        } else {
            getCustomViewType(position)
        }
    }

    /**
     * Returns the view type of the data item at the given position.
     * @param position
     * @return integer viewtype
     */
    abstract fun getCustomViewType(position: Int): Int

    /**
     * Creates the view holder for a view type returned by getCustomViewType(int position)
     * @param viewType
     * @return recycler view holder
     */
    abstract fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<E>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<E> {
        // View types are matched against layout ids first, and any other value goes to the
        // subclass.
        if (viewType == progressViewholderResId) {
            return getProgressViewHolder(parent)
        } else if (viewType == retryViewholderResId) {
            return getRetryViewHolder(parent)
        }
        return onCreateCustomViewHolder(parent, viewType)
    }

    protected fun getProgressViewHolder(parent: ViewGroup): ProgressViewHolder<E> {
        val resId = progressViewholderResId
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return ProgressViewHolder(view)
    }

    protected fun getRetryViewHolder(parent: ViewGroup): RetryViewHolder<E> {
        val resId = retryViewholderResId
        val view = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return RetryViewHolder(view)
    }
}
