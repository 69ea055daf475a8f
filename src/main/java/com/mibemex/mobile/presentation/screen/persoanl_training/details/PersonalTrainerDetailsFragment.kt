/*
 * Shows one personal trainer's profile, loaded by the id passed in the fragment arguments, and
 * then the trainer's training packages, which the user can open, confirm and add to the basket.
 * onAttach gets the activity-scoped error view model and may mark a one-time scroll to the
 * packages. onViewCreated sets up the lists, stores the id and calls getInstructor. Its success
 * path, setUpView, fills the header and the courses, about and additional-courses sections, then
 * calls getTrainingPackages. That call hides the loader and attaches the app bar listener. The
 * view model holds the state these steps share: instructorId, scrollToTrainingPacks and
 * longAboutText.
 */
package com.mibemex.mobile.presentation.screen.persoanl_training.details

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.entity.ActiveClass
import com.mibemex.mobile.data.entity.product.TrainingPackage
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.presentation.common.activity.ErrorHandlingActivityViewModel
import com.mibemex.mobile.presentation.common.adapter.SimpleRecyclerListAdapter
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.PendingUiActionState
import com.mibemex.mobile.presentation.common.utils.disableCollapsingEffect
import com.mibemex.mobile.presentation.common.utils.getOnScreenBottom
import com.mibemex.mobile.presentation.common.utils.getOnScreenTop
import com.mibemex.mobile.presentation.common.utils.isExpanded
import com.mibemex.mobile.presentation.common.utils.setUp
import com.mibemex.mobile.presentation.common.utils.setUpVerticalWithDecoration
import com.mibemex.mobile.presentation.common.utils.showImageDrawable
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.screen.persoanl_training.PackagePurchaseConfirmationDialog
import com.mibemex.mobile.utils.PaddingItemDecoration
import com.mibemex.mobile.utils.setUpCollapsingEffect

import kotlinx.android.synthetic.main.fragment_personal_trainer_details.view.*
import kotlinx.android.synthetic.main.item_bullet_simple_text.view.*

import org.kodein.di.generic.instance
import org.kodein.di.generic.on

/**
 * Every view lookup goes through requireView() with safe calls, so a view missing from the layout
 * skips its step instead of throwing.
 */
class PersonalTrainerDetailsFragment : BaseFragment() {

    /**
     * Resolved through Kodein scoped on this fragment; it keeps the pending-scroll flag and the
     * long-about flag that later callbacks read.
     */
    private val viewModel: PersonalTrainersDetailsViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    /**
     * Assigned in onAttach, before any load can start; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var errorScreenViewModel: ErrorHandlingActivityViewModel

    companion object {
        const val TAG = "n7.PersonalTrainerDetailsFragment"
        /**
         * Read as a Long; a missing key gives 0L.
         */
        const val TRAINER_ID_EXTRA = "trainerId"
        const val FOCUS_ON_TRAINING_PACKS_LIST_EXTRA = "focusOnTrainings"
        /**
         * About text longer than this many characters uses the expandable about_text with a toggle
         * button, so 300 characters takes the long path and 255 takes the short one.
         */
        private const val SHORT_DESCRIPTION_MAX_LENGTH = 255
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model comes from the activity's provider, so the error screen it drives belongs
        // to the host activity; a null activity throws.
        errorScreenViewModel = activity?.let {
            ViewModelProviders.of(it).get(ErrorHandlingActivityViewModel::class.java)
        } ?: throw Exception("Invalid activity")
        arguments?.let {
            // Only ever sets PENDING here; setUpTrainingPackagesList changes it to EXECUTED, so
            // the automatic scroll happens at most once per view model state.
            if (it.getBoolean(FOCUS_ON_TRAINING_PACKS_LIST_EXTRA, false)) {
                viewModel.scrollToTrainingPacks = PendingUiActionState.PENDING
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_personal_trainer_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe call skips the event when no dashboard listener is available.
        getDashboardFragmentsActionsListener()?.logEvent(FirebaseEvents.TRAINER_DETAILS_SCREEN_SHOW.name)

        requireView().toolbar?.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        requireView().additional_courses_recycler?.apply {
            // Additional courses appear as a two-column grid.
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(PaddingItemDecoration(0, 5, 5, 5))
        }

        requireView().training_packages_list?.setUpVerticalWithDecoration(
            bottomSpace = 11f,
            lastItemBottomSpace = 24f
        )

        // Without arguments or the key, 0L is still stored and requested.
        viewModel.instructorId = arguments?.getLong(TRAINER_ID_EXTRA, 0L) ?: 0L
        getInstructor()
    }

    private fun getInstructor() {
        // First load: an error is first passed to viewModel.handleError, then the error screen is
        // shown; the retry path does not call handleError.
        viewModel.getInstructor().handleApiResponse({ lifecycle }, { instructor ->
            if (instructor != null) {
                setUpView(instructor)
            } else {
                // A successful response with a null body is treated the same as a failure.
                this@PersonalTrainerDetailsFragment.errorScreenViewModel.showErrorScreenWithMessage(
                    resources,
                    R.string.get_personal_trainer_details_error_message
                )
                // The error screen's button then repeats the request through onRetryButtonClicked,
                // and each new failure arms it again.
                this@PersonalTrainerDetailsFragment.errorScreenViewModel.replaceButtonClickObserver {
                    onRetryButtonClicked()
                }
            }
        }, { error ->
          viewModel.handleError(error)
          this@PersonalTrainerDetailsFragment.errorScreenViewModel.showErrorScreenWithMessage(
                resources,
                R.string.get_personal_trainer_details_error_message
            )
          this@PersonalTrainerDetailsFragment.errorScreenViewModel.replaceButtonClickObserver {
               onRetryButtonClicked()
          }
        })
    }

    /**
     * Same request as getInstructor, but a successful retry also hides the activity's error
     * screen, which the first load never needs to do.
     */
    private fun onRetryButtonClicked() {
        viewModel.getInstructor().handleApiResponse({ lifecycle }, { instructor ->
            if (instructor != null) {
                setUpView(instructor)
                errorScreenViewModel.hideErrorScreen()
            } else {
                this@PersonalTrainerDetailsFragment.errorScreenViewModel.showErrorScreenWithMessage(
                    resources,
                    R.string.get_personal_trainer_details_error_message
                )
                this@PersonalTrainerDetailsFragment.errorScreenViewModel.replaceButtonClickObserver {
                    onRetryButtonClicked()
                }
            }
        }, { _ ->
            this@PersonalTrainerDetailsFragment.errorScreenViewModel.showErrorScreenWithMessage(
                resources,
                R.string.get_personal_trainer_details_error_message
            )
            this@PersonalTrainerDetailsFragment.errorScreenViewModel.replaceButtonClickObserver {
                onRetryButtonClicked()
            }
        })
    }

    private fun setUpView(instructor: TrainerDto) {
        // A null or blank photo gets the square placeholder; either image is shown with
        // CircleCrop.
        instructor.photo.let {
            if (it.isNullOrBlank()) {
                requireView().photo_image?.let {photoImage -> photoImage.showImageDrawable(R.drawable.placeholder_square, CircleCrop()) }
            } else {
                requireView().photo_image?.let { photoImage -> photoImage.showImageUrl(it, CircleCrop())}
            }
        }

        // Collapsing title is name and surname joined by one space, for example "Anna Nowak".
        requireView().app_bar_layout?.setUpCollapsingEffect(
            requireView().collapsing_toolbar_layout,
            requireView().collapsing_toolbar_content,
            instructor.name + " " + instructor.surname)

        requireView().club_name_text?.text = instructor.club.name

        requireView().show_schedule_button?.setOnClickListener {
            // Opens the schedule filtered to this trainer's club and this trainer's id, with group
            // classes left visible, titled as the timetable label, " - ", then the full name.
            viewRouter.navigateToScheduleFragment(
                ScheduleFilterPack(
                    clubFilter = ScheduleFilterPack.ClubFilter.ClubId(instructor.club.id),
                    hideGroupClasses = false,
                    personalTrainersIds = setOf(instructor.id)
                ),
                resources.getString(R.string.timetable_label) + " - "
                        + instructor.name + " " + instructor.surname
            )
        }

        // Scrolls only when packages exist; see scrollViewJustToShowTrainingSection.
        requireView().training_packages_button?.setOnClickListener {
            scrollViewJustToShowTrainingSection()
        }

        // Skipped when the fragment has no context, which leaves courses_text in its layout state.
        context?.let { showCoursesInfo(instructor, it) }

        showAboutInfo(instructor)

        showAdditionalCoursesInfo(instructor)

        // The loader stays visible until this packages response arrives, success or error.
        getTrainingPackages(instructor)
    }

    private fun showCoursesInfo(instructor: TrainerDto, context: Context) {
        // The entity decodes to a single bullet character, so the span range 0 to 1 below colors
        // exactly that character.
        val bullet = HtmlCompat.fromHtml("&#8226;", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val bulletColor = ContextCompat.getColor(context, R.color.colorAccent)
        if (instructor.courses.isNotEmpty()) {
            val courses = SpannableStringBuilder()
            // A separator goes before every course but the first, so courses A, B and C become "A
            // • B • C" with accent-colored bullets.
            instructor.courses.forEachIndexed { index, course ->
                if (index > 0) {
                    courses.append(" ")
                    val bulletSpannableString = SpannableString(bullet).also {
                        it.setSpan(
                            ForegroundColorSpan(bulletColor), 0, 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    courses.append(bulletSpannableString)
                    courses.append(" ")
                }
                courses.append(SpannableString(course.description))
            }
            requireView().courses_text?.text = courses
            requireView().courses_text?.visibility = View.VISIBLE
        } else {
            // An empty course list hides the text view entirely.
            requireView().courses_text?.visibility = View.GONE
        }
    }

    private fun showAdditionalCoursesInfo(instructor: TrainerDto) {
        // An empty list falls through to the run block and hides the whole section.
        instructor.additionalCourses.takeIf { it.isNotEmpty() }?.let { additionalCourses ->
            val adapter = SimpleRecyclerListAdapter(
                dataList = additionalCourses,
                itemLayoutResId = R.layout.item_bullet_simple_text,
                bindMethod = { view, course ->
                    view.itemView.text_view.text = course
                }
            )
            requireView().additional_courses_recycler?.apply {
                this.adapter = adapter
                setHasFixedSize(true)
                // Freezing the layout stops this RecyclerView from processing layout and scroll
                // calls after the adapter is set.
                isLayoutFrozen = true
            }
            requireView().additional_courses_section?.visibility = View.VISIBLE
        } ?: kotlin.run {
            requireView().additional_courses_section?.visibility = View.GONE
        }
    }

    private fun getTrainingPackages(instructor: TrainerDto) {
        viewModel.getTrainingPackages(instructor).observeApiResponse(
            { lifecycle }, { trainingPacks ->
                setUpTrainingPackagesSection(instructor, trainingPacks)
                hideLoader()
                // Listener setup runs on both success and error, so the shortcut button behaves
                // the same whether or not packages loaded.
                setUpUpAppBarOffsetChangeListener()
            }, { error ->
                errorHandler.handle(error)
                // A failed load disables the collapsing effect, just as an empty package list
                // does.
                requireView().collapsing_toolbar_layout?.disableCollapsingEffect()
                hideLoader()
                setUpUpAppBarOffsetChangeListener()
            }
        )
    }

    private fun setUpTrainingPackagesSection(
        instructor: TrainerDto,
        trainingPacks: List<TrainingPackage>
    ) {
        // With no packages the header and list keep their layout visibility and the app bar stops
        // collapsing.
        if (trainingPacks.isEmpty()) {
            requireView().collapsing_toolbar_layout?.disableCollapsingEffect()
        } else {
            requireView().choose_training_package_header_text?.visibility = View.VISIBLE
            setUpTrainingPackagesList(instructor, trainingPacks)
        }
    }

    private fun setUpTrainingPackagesList(
        instructor: TrainerDto,
        trainingPacks: List<TrainingPackage>
    ) {
        requireView().training_packages_list?.visibility = View.VISIBLE

        // Tapping a package starts the class fetch that leads to the purchase dialog.
        requireView().training_packages_list?.let { trainingPackagesList ->
            val trainingPackageAdapter = TrainingPackageAdapter(trainingPacks,
                requireView().training_packages_list.context
            ) { trainingPack ->
                getTrainingStartDates(instructor, trainingPack)
            }
            trainingPackagesList.adapter = trainingPackageAdapter
        }

        // The flag is marked EXECUTED before posting, so a second call to this method cannot queue
        // another scroll.
        if (viewModel.scrollToTrainingPacks == PendingUiActionState.PENDING) {
            viewModel.scrollToTrainingPacks = PendingUiActionState.EXECUTED
            // Nested posts wait for the list and then the app bar to process pending work before
            // positions are measured.
            requireView().training_packages_list?.post {
                requireView().app_bar_layout?.post {
                    scrollViewToPositionTrainingSectionAtTop()
                }
            }
        }
    }

    private fun getTrainingStartDates(instructor: TrainerDto, trainingPack: TrainingPackage) {
        // Active classes are fetched on each tap; a package with null clubIds is checked as an
        // empty list in isProductNotRelatedWithPass.
        viewModel.getCourses().observeApiResponse(
            { lifecycle }, { classes ->
                showPackagePurchaseConfirmationDialog(
                    instructor, trainingPack, classes,
                    instructor.club.name,
                    viewModel.isProductNotRelatedWithPass(
                        trainingPack.clubIds
                            ?: emptyList()
                    )
                )
            }, { error ->
                errorHandler.handle(error)
            }
        )
    }

    private fun showPackagePurchaseConfirmationDialog(
        instructor: TrainerDto,
        trainingPack: TrainingPackage,
        classes: List<ActiveClass>,
        clubName: String,
        isProductNotRelatedWithPass: Boolean
    ) {
        // The dialog uses the packages list's context rather than the fragment's.
        PackagePurchaseConfirmationDialog(context = requireView().training_packages_list.context,
            trainingPack, instructor, activeClasses = classes,
            clubName = clubName,
            isProductNotRelatedWithPass = isProductNotRelatedWithPass,
            nextButtonClicked = { onNextButtonClicked(instructor, trainingPack) }
        ).show()
    }

    private fun onNextButtonClicked(instructor: TrainerDto, trainingPack: TrainingPackage) {
        // apply sets productPhoto to the trainer's photo on the same package object the adapter
        // holds before it is added.
        viewModel.addSelectedTrainingPackage(
            trainingPack.apply { productPhoto = instructor.photo }
        ) {
            // This callback shows the duplicate-package toast; navigation to the basket below
            // happens regardless of it.
            Toast.makeText(context, R.string.duplicated_training_package, Toast.LENGTH_LONG).show()
        }
        viewRouter.navigateToDashboardBasket()
    }

    private fun showAboutInfo(instructor: TrainerDto) {
        // A null or blank text hides both the about container and its header.
        instructor.about.takeIf { it.isNullOrBlank().not() }?.let { aboutText ->
            toggleAboutSectionVisibility(true)
            // longAboutText is read later by the app bar listener to decide whether the packages
            // shortcut is shown.
            if (aboutText.length > SHORT_DESCRIPTION_MAX_LENGTH) {
                viewModel.longAboutText = true
                requireView().about_text?.let { aboutText_textView ->
                    aboutText_textView.text = aboutText
                    requireView().toggle_button?.let { toggleButton ->
                        aboutText_textView.setUp(toggleButton)
                    }
                    aboutText_textView.visibility = View.VISIBLE
                }
                requireView().toggle_button?.visibility = View.VISIBLE
            } else {
                viewModel.longAboutText = false
                // Short path sets only about_short_text and leaves about_text and toggle_button as
                // the layout defines them.
                requireView().about_short_text?.text = aboutText
            }
        } ?: kotlin.run {
            toggleAboutSectionVisibility(false)
        }
    }

    private fun toggleAboutSectionVisibility(visible: Boolean) {
        if (visible) {
            requireView().about_container?.visibility = View.VISIBLE
            requireView().about_header_text?.visibility = View.VISIBLE
        } else {
            requireView().about_container?.visibility = View.GONE
            requireView().about_header_text?.visibility = View.GONE
        }
    }

    private fun hideLoader() {
        // Reveals the details content and hides the progress bar together, so only one of them is
        // visible.
        requireView().details_container?.visibility = View.VISIBLE
        requireView().progress_bar?.visibility = View.GONE
    }

    private fun setUpUpAppBarOffsetChangeListener() {
        // The shortcut to the training packages is shown only while the app bar is expanded over a long description
        requireView().app_bar_layout?.addOnOffsetChangedListener { _, _ ->
            if ((requireView().app_bar_layout?.isExpanded() == true) && viewModel.longAboutText) {
                requireView().training_packages_button?.visibility = View.VISIBLE
            } else {
                requireView().training_packages_button?.visibility = View.INVISIBLE
            }
        }
    }

    private fun scrollViewJustToShowTrainingSection() {
        // Reference line is the bottom of the root coordinator on screen; a missing header view
        // counts as top 0.
        val toolbarBottom = requireView().rootCoordinator.getOnScreenBottom()
        val headerTextTop = requireView().choose_training_package_header_text?.getOnScreenTop() ?: 0
        val isHeaderTextBelowScreen = (headerTextTop - toolbarBottom) > 0
        val isThereTrainingToScrollTo = requireView().training_packages_list?.adapter?.let {
            it.itemCount > 0
        } == true
        // The two header checks together mean "header top differs from the reference line": with a
        // line at 800, a header at 1200 or 300 scrolls, a header at exactly 800 does not.
        if(isThereTrainingToScrollTo && (headerTextTop < toolbarBottom || isHeaderTextBelowScreen)) {
            // Collapse first, then measure in a post so the positions reflect the app bar after
            // setExpanded has been applied.
            requireView().app_bar_layout?.setExpanded(false)
            requireView().app_bar_layout?.post {
                val headerTextOnScreenTop = requireView().choose_training_package_header_text?.getOnScreenTop() ?: 0
                // Scroll distance is header top minus the details container top, for example 1200
                // - 300 = 900 pixels down, bringing the header to the container's top edge.
                val distanceToScroll = headerTextOnScreenTop -
                        (requireView().details_container?.getOnScreenTop() ?: 0)
                requireView().details_container?.smoothScrollBy(0, distanceToScroll)
            }
        }
    }

    /**
     * Automatic variant used when the screen opens focused on packages: it measures against the
     * app bar bottom and scrolls only when the header lies below it.
     */
    private fun scrollViewToPositionTrainingSectionAtTop() {
        val isThereTrainingToScrollTo = requireView().training_packages_list?.adapter?.let {
            it.itemCount > 0
        } == true
        val headerTextTop = requireView().choose_training_package_header_text?.getOnScreenTop() ?: 0
        val isHeaderTextBelowScreen =
            (headerTextTop - (requireView().app_bar_layout?.getOnScreenBottom() ?: 0)) > 0
        // With the app bar bottom at 400 and the header at 1500, the header is below and the later
        // scroll measures from the collapsed app bar.
        if(isThereTrainingToScrollTo && isHeaderTextBelowScreen) {
            requireView().app_bar_layout?.setExpanded(false)
            requireView().app_bar_layout?.post {
                val headerTextOnScreenTop = requireView().choose_training_package_header_text?.getOnScreenTop() ?: 0
                // Distance is measured from the app bar bottom after collapsing, so the header
                // ends just under the collapsed toolbar.
                val distanceToScroll = headerTextOnScreenTop -
                        (requireView().app_bar_layout?.getOnScreenBottom() ?: 0)
                requireView().details_container?.smoothScrollBy(0, distanceToScroll)
            }
        }
    }
}
