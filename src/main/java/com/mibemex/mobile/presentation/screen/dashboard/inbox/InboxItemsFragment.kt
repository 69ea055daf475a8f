/*
 * Shows the paged inbox list and turns paging state into screen state. It feeds the view model's
 * paged list into the adapter and uses the loading state to switch between the full-screen loader,
 * the empty screen, the content and the retry container. It also reloads when the view model
 * reports changed items, and jumps to a message's details when opened with its id. The observer in
 * observeInboxItems is registered before the adapter exists. That still works because LiveData
 * delivers only once the view lifecycle is started, which is after onViewCreated finishes.
 */
package com.mibemex.mobile.presentation.screen.dashboard.inbox

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.response.InboxItemDto
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.error.NoConnectionError
import com.mibemex.mobile.domain.error.PagingError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.utils.paging.LoadingState
import kotlinx.android.synthetic.main.fragment_inbox_items.*
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class InboxItemsFragment : BaseFragment() {

    private val viewModel: InboxItemsViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * The adapter is rebuilt each time the view is created. It is only detached from the list in
     * onDestroyView, and the field keeps the old instance.
     */
    private var inboxItemsPagedListAdapter: InboxItemsPagedListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_inbox_items, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeInboxItems()
        setUpInboxItemsPagedList()
        observeLoadingState()
        refreshDataIfNeeded()
        navigateToInboxDetailsIfNeeded()
    }

    private fun observeInboxItems() {
        viewModel.inboxItemsLiveData.observe(viewLifecycleOwner, Observer { pagedList ->
            inboxItemsPagedListAdapter?.submitList(pagedList)
        })
    }

    private fun setUpInboxItemsPagedList() {
        // RETRY asks the view model to reload, and CLICK opens the details of the clicked item by
        // id. A null item and any other action do nothing.
        inboxItemsPagedListAdapter = InboxItemsPagedListAdapter { inboxItemDto: InboxItemDto?, actionType: ActionType ->
            when (actionType) {
                is ActionType.RETRY -> viewModel.retry()
                is ActionType.CLICK -> inboxItemDto?.let { viewRouter.navigateToInboxDetailsFragment(it.id) }
                else -> {}
            }
        }
        inbox_items_list?.adapter = inboxItemsPagedListAdapter
    }

    private fun observeLoadingState() {
        // Every state other than Loading hides the full-screen loader. States not matched below,
        // such as other Loading subtypes, are only logged.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer { state ->
            if (state !is LoadingState.Loading) {
                //hide progress bar
                loader?.visibility = View.GONE
            }
            // the initial load is shown by the full-screen loader, not by the list
            inboxItemsPagedListAdapter?.loadingState = if (state is LoadingState.Loading.Initial) LoadingState.Loaded else state
            when (state) {
                is LoadingState.Loading.Initial -> loader?.visibility = View.VISIBLE
                is LoadingState.Error -> handleLoadingError(state.error)
                is LoadingState.Loaded -> handleLoadedState()
                else -> Log.d(TAG, "loadingState: $state")
            }
        })
    }

    private fun handleLoadedState() {
        // The list counts as empty only when an adapter exists, it holds a submitted list, and
        // that list has no items. Before the first submission the content is shown, not the empty
        // screen.
        val isEmpty = (inboxItemsPagedListAdapter != null)
                && (inboxItemsPagedListAdapter?.currentList != null)
                && (inboxItemsPagedListAdapter?.currentList?.isEmpty() ?: false)

        if (isEmpty) {
            empty_screen?.visibility = View.VISIBLE
            content_container?.visibility = View.GONE
        } else {
            empty_screen?.visibility = View.GONE
            content_container?.visibility = View.VISIBLE
        }
    }

    /**
     * Only a PagingError with a non-null reason is handled, and its reason always goes to the
     * error handler. Just NoConnectionError also swaps the list for the retry container. Pressing
     * retry then reloads and restores the list.
     */
    private fun handleLoadingError(error: Error?) {
        (error as? PagingError)?.let {
            it.reason?.let { reason ->
                errorHandler.handle(reason)

                if (reason is NoConnectionError) {
                    retry_container?.visibility = View.VISIBLE
                    inbox_items_list?.visibility = View.GONE
                    retry_button?.setOnClickListener {
                        viewModel.retry()
                        inbox_items_list?.visibility = View.VISIBLE
                        retry_container?.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun refreshDataIfNeeded() {
        // A true value invalidates the data source so the list reloads; false and null are
        // ignored.
        viewModel.itemsChanged.observe(viewLifecycleOwner, Observer { shouldRefreshData ->
            if (shouldRefreshData == true) {
                viewModel.invalidate()
            }
        })
    }

    private fun navigateToInboxDetailsIfNeeded() {
        // Bundle.getLong returns 0 when the key is absent, so 0 means that no message was
        // requested.
        val itemId = arguments?.getLong(ARG_KEY_MESSAGE_ID) ?: 0L
        if (itemId != 0L) {
            viewRouter.navigateToInboxDetailsFragment(itemId)
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is torn down.
        inbox_items_list?.adapter = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "n7.InboxItemsFragment"
        const val ARG_KEY_MESSAGE_ID = "message_id"

        /**
         * A null messageId leaves arguments unset, so no details screen opens.
         */
        fun newInstance(messageId: Long? = null): InboxItemsFragment =
            InboxItemsFragment().apply {
                messageId?.let {
                    arguments = Bundle().apply {
                        putLong(ARG_KEY_MESSAGE_ID, it)
                    }
                }
            }
    }
}
