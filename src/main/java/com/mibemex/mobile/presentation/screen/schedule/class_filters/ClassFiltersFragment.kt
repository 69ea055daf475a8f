/*
 * Builds the schedule filter screen, where the user picks clubs, class types, instructors,
 * categories and personal trainers, each shown in its own RecyclerView. Each adapter callback
 * forwards select and deselect actions to ClassFiltersViewModel, and LiveData observers push the
 * resulting state back into the adapters and the "check all" labels. Clubs are set up first
 * because their observer asks the view model for the filters of the first selected club, and those
 * filters come back through selectedFilters to fill the instructor and category lists. Save
 * persists the filters and then leaves the screen, reset stays on the screen, and close simply
 * goes back.
 */
package com.mibemex.mobile.presentation.screen.schedule.class_filters

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.mibemex.mobile.R
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.list.ActionType
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ClassFiltersFragment : BaseFragment() {

    /**
     * Resolved from the Kodein container with this fragment as the context, and only on first
     * access through the property delegate.
     */
    private val viewModel: ClassFiltersViewModel by (getDependencies() as KodeinAware).on(this)
        .instance<ClassFiltersViewModel>()

    /**
     * Kept in fields because the selectedFilters observer in onViewCreated feeds both lists, so
     * setupInstructors and setupCategories must run before that observer is registered, or the
     * safe calls there would skip the update.
     */
    private var instructorsAdapter: InstructorsAdapter? = null
    private var categoriesAdapter: CategoriesAdapter? = null

    /**
     * One scroller is created lazily, since it needs the context, and is reused for every
     * alignment. SNAP_TO_START makes the target item's left edge line up with the list's start
     * rather than just scroll into view.
     */
    private val toItemStartSmoothScroller:RecyclerView.SmoothScroller by lazy {
        object: LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START;
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_class_filters,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Because the listener is nullable, the screen-show event is logged only when a listener
        // is attached.
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.CLASS_FILTERS_SCREEN_SHOW.name)

        setupClubs()

        // The class types list is looked up here and passed in, while the other setup methods look
        // up their own lists.
        val clubTypesList = requireView().findViewById<RecyclerView>(R.id.club_types_list)
        setupClassesTypes(clubTypesList)

        setupInstructors()

        setupCategories()

        // An empty instructor list hides the header, the check-all button and the list, and the
        // adapter is not given the empty list. Categories are updated on every emission either
        // way.
        viewModel.selectedFilters.observe(viewLifecycleOwner) { data ->
            if (data.instructors.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.instructors_header_text)?.visibility =
                        View.VISIBLE
                requireView().findViewById<Button>(R.id.check_all_instructors_text)?.visibility =
                        View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.instructors_list)?.visibility =
                        View.VISIBLE
                instructorsAdapter?.setDataList(data.instructors)
            } else {
                requireView().findViewById<TextView>(R.id.instructors_header_text)?.visibility =
                        View.GONE
                requireView().findViewById<Button>(R.id.check_all_instructors_text)?.visibility =
                        View.GONE
                requireView().findViewById<RecyclerView>(R.id.instructors_list)?.visibility =
                        View.GONE
            }
            categoriesAdapter?.setDataList(data.categories)
        }

        setupPersonalTrainers()

        requireView().findViewById<ImageButton>(R.id.close_icon).setOnClickListener {
            activity?.onBackPressed()
        }

        // saveFilters runs before the back press, so it happens while the fragment is still
        // attached.
        requireView().findViewById<Button>(R.id.save_filters_button)?.setOnClickListener {
            viewModel.saveFilters()
            activity?.onBackPressed()
        }

        requireView().findViewById<Button>(R.id.reset_filters_button)?.setOnClickListener {
            // Reset leaves the user on the screen, and the observers refresh the lists from the
            // view model's new state.
            viewModel.resetFilters()
        }

    }

    private fun setupPersonalTrainers() {
        // The group-classes actions ignore which trainer was passed but still run only when it is
        // non-null. Action types other than the four handled here are ignored.
        val adapter = PersonalTrainersAdapter { trainer, actionType ->
            when (actionType) {
                ActionType.SELECT -> {
                    trainer?.let {
                        viewModel.selectPersonalTrainer(it)
                    }
                }

                ActionType.DESELECT -> {
                    trainer?.let {
                        viewModel.deselectPersonalTrainer(it)
                    }
                }

                ActionType.SELECT_GROUP_CLASSES -> {
                    trainer?.let {
                        viewModel.selectGroupClasses()
                    }
                }
                ActionType.DESELECT_GROUP_CLASSES -> {
                    trainer?.let {
                        viewModel.deselectGroupClasses()
                    }
                }
                else -> Unit
            }
        }
        requireView().findViewById<RecyclerView>(R.id.trainers_list)?.let {
            // The list scrolls horizontally and keeps nested scrolling, unlike the grid and
            // vertical lists, which turn it off.
            it.layoutManager = LinearLayoutManager(it.context,
                LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
            it.isNestedScrollingEnabled = true
        }

        // The pair is unpacked into the adapter's two arguments in order, first then second.
        viewModel.groupClasesPersonalTrainers.observe(viewLifecycleOwner) {
            adapter.setDataList(it.first, it.second)
        }
    }

    private fun setupCategories() {
        categoriesAdapter = CategoriesAdapter { category, actionType ->
            when (actionType) {
                ActionType.SELECT -> {
                    category?.let {
                        viewModel.selectCategory(it)
                    }
                }

                ActionType.DESELECT -> {
                    category?.let {
                        viewModel.deselectCategory(it)
                    }
                }
                else -> Unit
            }
        }
        requireView().findViewById<RecyclerView>(R.id.club_categories_list)?.let {
            // Two-column grid with nested scrolling off, so the enclosing screen scrolls as a
            // whole. Change animations are off so that rebinding an item on selection does not
            // cross-fade.
            it.layoutManager = GridLayoutManager(it.context, 2)
            it.adapter = categoriesAdapter
            it.isNestedScrollingEnabled = false
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // A single button toggles every category. Its label comes from allCategoriesAreSelected,
        // showing "uncheck all" when true and "check all" when false.
        requireView().findViewById<Button>(R.id.check_all_categories_text).setOnClickListener {
            viewModel.toggleAllCategories()
        }

        viewModel.allCategoriesAreSelected.observe(viewLifecycleOwner) { allSelected ->
            requireView().findViewById<Button>(R.id.check_all_categories_text)?.text =
                    if (allSelected) {
                        getString(R.string.uncheck_all)
                    } else {
                        getString(R.string.check_all)
                    }
        }
    }

    private fun setupClassesTypes(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // No field holds this adapter. It stays reachable through the RecyclerView and the
        // observers registered inside apply.
        ClassesTypesAdapter { type, actionType ->
            when (actionType) {
                ActionType.SELECT -> {
                    type?.let {
                        viewModel.selectClassType(it)
                    }
                }

                ActionType.DESELECT -> {
                    type?.let {
                        viewModel.deselectClassType(it)
                    }
                }
                else -> Unit
            }
        }.apply {
            recyclerView.adapter = this
            recyclerView.isNestedScrollingEnabled = false
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            requireView().findViewById<Button>(R.id.check_all_types_text).setOnClickListener {
                viewModel.toggleAllClassTypes()
            }
            viewModel.allClassTypesAreSelected.observe(viewLifecycleOwner) { allSelected ->
                requireView().findViewById<Button>(R.id.check_all_types_text)?.text =
                        if (allSelected) {
                            getString(R.string.uncheck_all)
                        } else {
                            getString(R.string.check_all)
                        }
            }

            viewModel.selectedClassTypes.observe(viewLifecycleOwner) { data ->
                this.setDataList(data)
            }
        }
    }

    private fun setupClubs() {
        // Only CLICK is acted on, so tapping a club can only select it here.
        val clubsAdapter = ClubsAdapter { selectedClub, action ->
            when (action) {
                ActionType.CLICK -> {
                    selectedClub?.let {
                        viewModel.selectClub(it)
                    }
                }
                else -> Unit
            }
        }
        requireView().findViewById<RecyclerView>(R.id.clubs_list)?.let {
            // RecyclerView calls onItemsChanged when the adapter reports a full data set change.
            // The override then scrolls so that the first selected club sits at the left edge, and
            // any exception from the lookup or the scroll is logged instead of thrown.
            it.layoutManager = object : LinearLayoutManager(
                it.context,
                LinearLayoutManager.HORIZONTAL,
                false
            ) {
                override fun onItemsChanged(recyclerView: RecyclerView) {
                    super.onItemsChanged(recyclerView)
                    try {
                        alignRecyclersItemWithLeftEdge(recyclerView, clubsAdapter.getFirstSelectedClubPosition())
                    } catch (e:Exception) {
                        Log.e(TAG, e.localizedMessage, e)
                    }
                }
            }
            it.adapter = clubsAdapter
            it.isNestedScrollingEnabled = true
        }

        // Each emission redraws the clubs. The filters are reloaded only when the view model's
        // clubChanged flag is set or the screen is showing for the first time. The flag is cleared
        // before getFilters, so one change triggers one reload. If no club is selected, getFilters
        // receives null.
        viewModel.selectedClubs.observe(viewLifecycleOwner) { data ->
            try {
                clubsAdapter.setDataList(data)
                if (viewModel.clubChanged || viewModel.isInitialShowing()) {
                    viewModel.clubChanged = false
                    viewModel.getFilters(data.firstOrNull { it.selected })
                }
            } catch (e:Exception) {
                Log.e(TAG, e.localizedMessage, e)
            }
        }
    }

    private fun setupInstructors() {
        instructorsAdapter = InstructorsAdapter { instructor, actionType ->
            when (actionType) {
                ActionType.SELECT -> {
                    instructor?.let {
                        viewModel.selectInstructor(it)
                    }
                }

                ActionType.DESELECT -> {
                    instructor?.let {
                        viewModel.deselectInstructor(it)
                    }
                }
                else -> Unit
            }
        }
        requireView().findViewById<RecyclerView>(R.id.instructors_list)?.let {
            it.layoutManager =
                    LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = instructorsAdapter
            it.isNestedScrollingEnabled = false
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        requireView().findViewById<Button>(R.id.check_all_instructors_text).setOnClickListener {
            viewModel.toggleAllInstructors()
        }
        viewModel.allInstructorsAreSelected.observe(viewLifecycleOwner) { allSelected ->
            requireView().findViewById<Button>(R.id.check_all_instructors_text)?.text =
                    if (allSelected) {
                        getString(R.string.uncheck_all)
                    } else {
                        getString(R.string.check_all)
                    }
        }
    }

    /**
     * The shared scroller's targetPosition is overwritten on each call. For example, position 3
     * scrolls until item 3's left edge meets the list's start. Nothing happens when the list has
     * no layout manager.
     */
    private fun alignRecyclersItemWithLeftEdge(recyclerView: RecyclerView, itemAdapterPosition: Int) {
        val smoothScroller: RecyclerView.SmoothScroller =
                toItemStartSmoothScroller.apply { targetPosition = itemAdapterPosition }
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    companion object {
        /**
         * Used as the log tag for the exceptions caught in setupClubs.
         */
        val TAG = ClassFiltersFragment::class.simpleName
    }
}
