/*
 * Declares each navigation target as a method that takes the arguments that screen needs, mostly a
 * Bundle, an id or flags. registerNavigatingActivity is the only member that receives a
 * FragmentActivity and container ids. navigateToCourseDetails is the only member with a body: it
 * chooses between the personal and regular course detail screens based on a ScheduleEntry and
 * packs the matching Bundle.
 */
package com.mibemex.mobile.presentation.common.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsFragment
import com.mibemex.mobile.presentation.screen.schedule.ScheduleListener

interface ViewRouter {
    /**
     * Defaults to false. Unlike DashboardFragmentsActionsListener.navigateToDashboard, it takes no
     * intent Bundle.
     */
    fun navigateToDashboard(personalTrainersPurchasingProcessFlow: Boolean = false)
    fun navigateToStatisticsFragment()
    fun navigateToDashboardBasket()
    fun navigateToDashboardFragment()
    fun navigateToWrapFragment()
    fun navigateToLoginFragment()
    fun navigateToRegulationsScreen(content: String, isHtml: Boolean)
    fun navigateToPassDetailsFragment()
    fun navigateToClubEntranceFragment()
    fun navigateToClubEntranceErrorFragment(args: Bundle)
    /**
     * Both parameters are required here, while the dashboard listener's navigateToSchedule lets
     * both default to null.
     */
    fun navigateToScheduleFragment(
        scheduleFilterPack: ScheduleFilterPack,
        toolbarTitle: String?
    )

    fun navigateToCardRegistrationFragment(args: Bundle)
    fun navigateToClubDetailsFragment(club: Club)
    fun navigateToBlockedClassFragment()
    fun navigateToEditAccountScreen()
    fun navigateToRegistrationFragment(
        identityConfirmationId: String,
        fbAccessToken: String
    )

    fun navigateToCreditCardRegistrationFragment(args: Bundle)
    fun navigateToOfferSelectionFragment()
    fun navigateToPassSelectionFragment()
    fun navigateToClassFiltersFragment()
    fun navigateToTrainingFiltersFragment()
    fun navigateToPersonalTrainersFragment()
    fun navigateToPersonalTrainerDetailsFullScreenFragment(
        trainerId: Long,
        focusOnTrainingPacksList: Boolean = false
    )

    fun navigateToCourseDetailsFragment(
        args: Bundle,
        scheduleListener: ScheduleListener? = null
    )

    fun navigateToMainClubSelectionFragment()
    fun navigateToClubSelectionFragment(
        pickClubFromProfile: Boolean = false,
        pickClubFromPersonalTrainersView: Boolean = false,
        pickClubFromRegistrationView: Boolean = false
    )

    fun navigateToExternalAppLoginFragment(args: Bundle)
    fun navigateToJoinViaBenefitsFragment(args: Bundle)
    fun navigateToRegistrationViaBenefitsFragment(args: Bundle)
    fun navigateToProductsBottomNavigatedScreen()
    fun navigateToMenuFragment()
    fun navigateToPurchasingProcessBasket()
    fun navigateToPurchasedProductDetailsFragment(productItem: ProductOffer)
    fun navigateToPersonalCourseDetailsFragment(args: Bundle, scheduleListener: ScheduleListener)
    fun navigateToConsentsInfoFragment(shouldCheckAcceptedAgreements: Boolean)
    fun navigateToProfileNotificationsScreen()
    fun navigateToChangePaymentMethodSelectionScreen(args: Bundle)
    fun navigateToProfilePassesScreen()
    fun navigateToProfileDocumentsScreen()
    fun navigateToProfileAgreementsScreen()
    /**
     * args may be null, and the callback defaults to an empty lambda, so callers that do not need
     * it can leave it out.
     */
    fun navigateToTransactionSummaryFragment(
        args: Bundle?,
        nextButtonClickCallback: () -> Unit = {}
    )

    fun navigateToProfileProductsScreen()
    fun navigateToProfileFaqScreen()
    fun navigateToProfileInstructorScreen()
    fun navigateToLoginScreen()
    /**
     * onSuccess defaults to null rather than to an empty lambda, so an implementation can tell a
     * missing callback apart from one that does nothing.
     */
    fun navigateToNotAcceptedAgreementsFragment(
        onlyMarketingAgreementsRequired: Boolean = false,
        onSuccess: (() -> Unit)? = null
    )

    /**
     * This and the full-screen variant below take a fragment instance the caller has already
     * built, not a Bundle, so the caller creates and configures the fragment.
     */
    fun navigateToAdditionalProductsInnerFragment(
        additionalProductsFragment: AdditionalProductsFragment
    )

    fun navigateToAdditionalProductsFullScreenFragment(
        additionalProductsFragment: AdditionalProductsFragment
    )

    fun navigateToPersonalTrainerDetailsInnerFragment(trainerId: Long)
    fun replaceByProductDetailsFragment(args: Bundle)
    fun navigateToPasses(args: Bundle? = null)
    fun showProductDetailsFragment(args: Bundle)

    fun showSuggestedProductDetailsFragment(args: Bundle)

    fun navigateToPaymentMethodSelectionFragment(args: Bundle? = null)
    fun registerNavigatingActivity(
        activity: FragmentActivity,
        @IdRes fragmentContainerId: Int? = null,
        @IdRes rootFragmentContainerId: Int? = null
    )

    fun navigateToInboxDetailsFragment(inboxItemId: Long)
    fun navigateToPersonalTrainingFragment()
    fun navigateToEndpointConfigFragment()

    /**
     * Personal trainings go to navigateToPersonalCourseDetailsFragment with the whole entry under
     * "scheduleEntry". All other entries go to navigateToCourseDetailsFragment with only
     * scheduleEntry.course under "courseInstance". The keys are literal strings, so the receiving
     * screens must read exactly these names.
     */
    fun navigateToCourseDetails(scheduleEntry: ScheduleEntry, scheduleListener: ScheduleListener) {
        if (scheduleEntry.personalTraining) {
            val bundle = Bundle().apply {
                putParcelable("scheduleEntry", scheduleEntry)
            }
            navigateToPersonalCourseDetailsFragment(bundle, scheduleListener)
        } else {
            val bundle = Bundle().apply {
                // putParcelable means course must be a Parcelable type, or null.
                putParcelable("courseInstance", scheduleEntry.course)
            }
            // The listener is passed on in both branches, even though this overload would also
            // accept null.
            navigateToCourseDetailsFragment(bundle, scheduleListener)
        }
    }
    fun showPersonalTrainingFragment()
}
