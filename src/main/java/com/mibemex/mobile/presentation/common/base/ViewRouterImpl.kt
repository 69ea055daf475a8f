/*
 * Routes the app's screens. Activities register themselves together with their container ids. Each
 * navigate or show call then builds a fragment, puts its inputs in a Bundle, and commits a
 * fragment transaction on the most recently registered activity; a few calls start an activity
 * with an Intent instead. A fragment is placed in one of three ways: it replaces the inner
 * container, it replaces the root container, or it is added over the root container with a back
 * stack entry. A registration is dropped when its activity reaches ON_DESTROY, so calls always
 * target the newest registration still held. Calls made while nothing is registered are either
 * logged or throw, depending on the method.
 */
package com.mibemex.mobile.presentation.common.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mibemex.mobile.R
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.presentation.common.RegulationsFragment
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationFragment
import com.mibemex.mobile.presentation.screen.club.ClubDetailsFragment
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceErrorFragment
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceFragment
import com.mibemex.mobile.presentation.screen.course.CourseDetailsFragment
import com.mibemex.mobile.presentation.screen.course.personal.PersonalCourseDetailsFragment
import com.mibemex.mobile.presentation.screen.dashboard.DashboardActivity
import com.mibemex.mobile.presentation.screen.dashboard.DashboardFragment
import com.mibemex.mobile.presentation.screen.dashboard.consents_info.ConsentsInfoFragment
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsFragment
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsFragment
import com.mibemex.mobile.presentation.screen.dashboard.statistics.StatisticsFragment
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapFragment
import com.mibemex.mobile.presentation.screen.error.BlockedClassFragment
import com.mibemex.mobile.presentation.screen.login.external_app_login.ExternalAppLoginFragment
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import com.mibemex.mobile.presentation.screen.passes.PassesActivity
import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsFragment
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionFragment
import com.mibemex.mobile.presentation.screen.passes.offer_selection.OfferSelectionFragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsFragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration.CreditCardRegistrationFragment
import com.mibemex.mobile.presentation.screen.passes.pass_selection.PassSelectionFragment
import com.mibemex.mobile.presentation.screen.payments.TransactionSummaryFragment
import com.mibemex.mobile.presentation.screen.payments.card_registration.CardRegistrationFragment
import com.mibemex.mobile.presentation.screen.payments.change_payment_method.ChangePaymentMethodSelectionFragment
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionFragment
import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingFragment
import com.mibemex.mobile.presentation.screen.persoanl_training.details.PersonalTrainerDetailsFragment
import com.mibemex.mobile.presentation.screen.persoanl_training.training_filters.TrainingFiltersFragment
import com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process.PersonalTrainersFragment
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsFragment
import com.mibemex.mobile.presentation.screen.profile.account.EditAccountFragment
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsFragment
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsFragment
import com.mibemex.mobile.presentation.screen.profile.endpoint_config.EndpointConfigFragment
import com.mibemex.mobile.presentation.screen.profile.faq.ProfileFaqFragment
import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorFragment
import com.mibemex.mobile.presentation.screen.profile.notification.ProfileNotificationsFragment
import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesFragment
import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsFragment
import com.mibemex.mobile.presentation.screen.profile.products.PurchasedProductDetailsFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.RegistrationViaBenefitsFragment
import com.mibemex.mobile.presentation.screen.registration.RegistrationFragment
import com.mibemex.mobile.presentation.screen.schedule.ScheduleFragment
import com.mibemex.mobile.presentation.screen.schedule.ScheduleListener
import com.mibemex.mobile.presentation.screen.schedule.class_filters.ClassFiltersFragment

class ViewRouterImpl : ViewRouter {

    /**
     * mutableSetOf keeps insertion order, so lastOrNull returns the newest holder. Holders are
     * data classes. Registering the same activity with the same two ids again therefore adds
     * nothing and keeps the old position. The same activity with different ids adds a second
     * holder.
     */
    private val navigatingActivities = mutableSetOf<NavigatingActivityHolder>()
    /**
     * Returns the newest holder's inner container id. If that holder passed null, the result is
     * R.id.fragment_container, not an older holder's id. The same default applies when no holder
     * exists.
     */
    private val fragmentContainerId
        get() = navigatingActivities.lastOrNull()?.fragmentContainerId
            ?: DEFAULT_FRAGMENT_CONTAINER_ID
    /**
     * Follows the same rule for the root container. Its default is android.R.id.content, the
     * activity's whole content view, so fragments placed here cover the full screen.
     */
    private val rootFragmentContainerId
        get() = navigatingActivities.lastOrNull()?.rootFragmentContainerId
            ?: DEFAULT_ROOT_FRAGMENT_CONTAINER_ID
    /**
     * Read afresh on every use, so each call resolves the newest activity at that moment. With no
     * registration it throws IllegalStateException. replaceFragment and addFragment catch this and
     * log it. navigateToDashboard, navigateToPasses and hideFabContainer let it propagate.
     */
    private val activity: FragmentActivity
        get() = navigatingActivities.lastOrNull()?.activity
            ?: throw IllegalStateException(
                "$TAG - cannot process navigation due to lack of activity that can handle it"
            )

    /**
     * Equality covers all three fields. The set relies on this to reject an identical
     * re-registration.
     */
    private data class NavigatingActivityHolder(
        val activity: FragmentActivity,
        val fragmentContainerId: Int?,
        val rootFragmentContainerId: Int?
    )

    /**
     * After this call the activity receives all routing until it is destroyed or another activity
     * registers. A null id means the matching default in the companion object.
     */
    override fun registerNavigatingActivity(
        activity: FragmentActivity,
        fragmentContainerId: Int?,
        rootFragmentContainerId: Int?
    ) {
        navigatingActivities.add(
            NavigatingActivityHolder(activity, fragmentContainerId, rootFragmentContainerId)
        )
        // The observer captures the activity parameter. On ON_DESTROY it removes only that
        // activity's holders, and the newest remaining holder becomes the target again.
        activity.lifecycle.addObserver(
            object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun removeActivity() {
                    // Walks indices from last to first, so removing element i never shifts an
                    // element still to be visited. Every holder for this activity is removed,
                    // including several registered with different ids. Example: with holders [A,
                    // B, A2], where A and A2 share the activity, i=2 removes A2, i=1 keeps B and
                    // i=0 removes A, leaving [B].
                    for (i in navigatingActivities.size - 1 downTo 0) {
                        navigatingActivities.elementAt(i)
                            .takeIf { it.activity == activity }
                            ?.run { navigatingActivities.remove(this) }
                    }
                }
            }
        )
    }

    /**
     * Replaces whatever the inner container holds and pushes a back stack entry with a null name,
     * so Back returns to the previous inner screen.
     */
    override fun navigateToOfferSelectionFragment() {
        showInnerFragment(OfferSelectionFragment())
    }

    override fun navigateToMainClubSelectionFragment() {
        showInnerFragment(MainClubSelectionFragment())
    }

    override fun navigateToPersonalTrainersFragment() {
        showInnerFragment(PersonalTrainersFragment())
    }

    /**
     * The tag lets findFragmentByTag find this screen and also names its back stack entry. The two
     * untagged inner screens above get neither.
     */
    override fun navigateToPassSelectionFragment() {
        showInnerFragment(PassSelectionFragment(), PassSelectionFragment.TAG)
    }

    override fun navigateToPassDetailsFragment() {
        showInnerFragment(PassDetailsFragment(), PassDetailsFragment.TAG)
    }

    /**
     * Takes a fragment the caller already built, so any arguments or fields set on it are kept.
     * navigateToAdditionalProductsFullScreenFragment places the same kind of fragment in the root
     * container instead.
     */
    override fun navigateToAdditionalProductsInnerFragment(additionalProductsFragment: AdditionalProductsFragment) {
        showInnerFragment(additionalProductsFragment)
    }

    override fun navigateToAdditionalProductsFullScreenFragment(additionalProductsFragment: AdditionalProductsFragment) {
        showFullscreenFragment(additionalProductsFragment)
    }

    override fun navigateToMenuFragment() {
        showInnerFragment(MenuFragment(), MenuFragment.TAG)
    }

    /**
     * Only swaps the inner container. By contrast, navigateToLoginFragment restarts
     * DashboardActivity in a cleared task.
     */
    override fun navigateToLoginScreen() {
        showInnerFragment(LoginFragment(), LoginFragment.TAG)
    }

    override fun navigateToRegistrationFragment(
        identityConfirmationId: String,
        fbAccessToken: String
    ) {
        // The receiving fragment reads these values under these exact key strings.
        val fragment = RegistrationFragment().apply {
            arguments = Bundle().apply {
                putString("identity_confirmation_id", identityConfirmationId)
                putString("fb_access_token", fbAccessToken)
            }
        }
        // Added over the root container rather than replacing it. The screen underneath stays in
        // place, and Back removes only the registration screen.
        addFragment(fragment, tag = "n7.RegistrationFragment", containerId = rootFragmentContainerId)
    }

    override fun navigateToDashboard(personalTrainersPurchasingProcessFlow: Boolean){
        val intent = Intent(activity, DashboardActivity::class.java)
            .apply {
                // Outside the personal-trainers flow, the new DashboardActivity starts a fresh
                // task and every activity already in the task is finished. Inside that flow no
                // flags are set, so it is pushed on the current stack. The same boolean also
                // travels as an extra.
                if (!personalTrainersPurchasingProcessFlow) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                putExtras(
                    Bundle().apply {
                        putBoolean("personal_trainers_purchasing_process_flow", personalTrainersPurchasingProcessFlow)
                    }
                )
            }
        // overridePendingTransition has to come right after startActivity to apply the fade to
        // this launch.
        ContextCompat.startActivity(activity, intent, null)
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun navigateToLoginFragment() {
        // Logs out by restarting DashboardActivity with action_logout set, clearing the task. Any
        // failure, including having no registered activity, is only logged, so the caller gets no
        // signal.
        try {
            val bundle = Bundle().apply {
                putBoolean("action_logout", true)
            }
            val intent = Intent(activity, DashboardActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            ContextCompat.startActivity(activity, intent.putExtras(bundle), null)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    override fun navigateToPasses(args: Bundle?) {
        val intent = Intent(activity, PassesActivity::class.java)
        // Extras are copied only when args is non-null. PassesActivity is started with no flags,
        // on top of the current task.
        args?.let(intent::putExtras)
        ContextCompat.startActivity(activity, intent, null)
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun navigateToDashboardFragment() {
        // Replaced without a back stack entry, so Back does not bring back what the inner
        // container held before.
        showInnerFragment(DashboardFragment(), DashboardFragment.TAG, addToBackStack = false)
    }

    override fun navigateToEditAccountScreen() {
        // Full-screen profile screens replace the root container and push a back stack entry named
        // by the tag, so Back restores the previous root content.
        showFullscreenFragment(
            fragment = EditAccountFragment(),
            tag = EditAccountFragment.TAG
        )
    }

    override fun navigateToProfileInstructorScreen() {
        showFullscreenFragment(
            fragment = ProfileInstructorFragment(),
            tag = ProfileInstructorFragment.TAG
        )
    }

    override fun navigateToProfileProductsScreen() {
        showFullscreenFragment(
            fragment = ProfileProductsFragment(),
            tag = ProfileProductsFragment.TAG
        )
    }

    override fun navigateToProfileFaqScreen() {
        showFullscreenFragment(
            fragment = ProfileFaqFragment(),
            tag = ProfileFaqFragment.TAG
        )
    }

    override fun navigateToRegulationsScreen(content: String, isHtml: Boolean) {
        showFullscreenFragment(
            fragment = RegulationsFragment().apply {
                // content and is_html travel in arguments, which the framework saves and restores
                // with the fragment.
                arguments = Bundle().apply {
                    putString("content", content)
                    putBoolean("is_html", isHtml)
                }
            },
            tag = "RegulationsFragment"
        )
    }

    override fun navigateToProfileDocumentsScreen() {
        showFullscreenFragment(
            fragment = ProfileDocumentsFragment(),
            tag = ProfileDocumentsFragment.TAG
        )
    }

    override fun navigateToProfileAgreementsScreen() {
        showFullscreenFragment(
            fragment = ProfileAgreementsFragment(),
            tag = ProfileAgreementsFragment.TAG
        )
    }

    override fun navigateToProfilePassesScreen() {
        showFullscreenFragment(
            fragment = ProfilePassesFragment(),
            tag = "n7.ProfilePassesFragment"
        )
    }

    override fun navigateToChangePaymentMethodSelectionScreen(args: Bundle) {
        // addFragment always pushes a back stack entry, so Back closes this screen and shows the
        // one beneath.
        addFragment(
            fragment = ChangePaymentMethodSelectionFragment(),
            args = args,
            tag = ChangePaymentMethodSelectionFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToProfileNotificationsScreen() {
        showFullscreenFragment(
            fragment = ProfileNotificationsFragment(),
            tag = ProfileNotificationsFragment.TAG
        )
    }

    override fun navigateToTransactionSummaryFragment(
        args: Bundle?,
        nextButtonClickCallback: (() -> Unit)
    ) {
        val fragment = TransactionSummaryFragment().apply {
            // Unlike most methods here, arguments is assigned directly, so a null args leaves the
            // fragment with no arguments. The callback lives only on this instance. A copy
            // recreated from saved state gets back only its arguments.
            arguments = args
            this.nextButtonClickCallback = nextButtonClickCallback
        }
        addFragment(
            fragment = fragment,
            tag = TransactionSummaryFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToPaymentMethodSelectionFragment(args: Bundle?) {
        addFragment(
            fragment = PaymentMethodSelectionFragment(),
            args = args,
            tag = PaymentMethodSelectionFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToCourseDetailsFragment(
        args: Bundle,
        scheduleListener: ScheduleListener?
    ) {
        // The listener is set before the transaction. args is applied later inside addFragment,
        // and since this fragment has no arguments yet, nothing is overwritten. Here the listener
        // may be null; the personal-course variant requires one.
        val fragment = CourseDetailsFragment().apply {
            setScheduleListener(scheduleListener)
        }
        addFragment(
            fragment = fragment,
            args = args,
            tag = CourseDetailsFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToBlockedClassFragment() {
        // Takes no arguments; it is added over the root container under a literal tag.
        addFragment(
            fragment = BlockedClassFragment(),
            tag = "n7.BlockedClassFragment",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToPersonalCourseDetailsFragment(
        args: Bundle,
        scheduleListener: ScheduleListener
    ) {
        val fragment = PersonalCourseDetailsFragment().apply {
            setScheduleListener(scheduleListener)
        }
        addFragment(
            fragment = fragment,
            args = args,
            tag = "n7.PersonalCourseDetails",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToClubDetailsFragment(club: Club) {
        val fragment = ClubDetailsFragment().apply {
            arguments = Bundle().apply {
                // putParcelable needs Club to be Parcelable; the receiver reads it under
                // clubEntity.
                putParcelable("clubEntity", club)
            }
        }
        addFragment(
            fragment = fragment,
            tag = ClubDetailsFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun replaceByProductDetailsFragment(args: Bundle) {
        // Hides the dashboard FAB before replacing the root content. The activity lookup in
        // hideFabContainer sits outside any try, so with nothing registered this throws before any
        // transaction.
        hideFabContainer()
        showFullscreenFragment(
            fragment = ProductDetailsFragment(),
            args = args,
            tag = ProductDetailsFragment.TAG
        )
    }

    /**
     * Does nothing unless the current activity is a DashboardActivity.
     */
    private fun hideFabContainer() {
        (activity as? DashboardActivity)?.hideFabContainer()
    }

    override fun showProductDetailsFragment(args: Bundle) {
        // Shows the same screen as replaceByProductDetailsFragment, but added on top, so the root
        // content beneath stays and Back reveals it.
        hideFabContainer()
        addFragment(ProductDetailsFragment(), args, ProductDetailsFragment.TAG, rootFragmentContainerId)
    }

    override fun showSuggestedProductDetailsFragment(args: Bundle) {
        // Leaves the FAB alone. Its own tag lets findFragmentByTag tell it apart from the copy
        // opened by showProductDetailsFragment.
        addFragment(ProductDetailsFragment(), args, "SuggestedProductDetails", rootFragmentContainerId)
    }

    override fun navigateToPurchasedProductDetailsFragment(productItem: ProductOffer) {
        val fragment = PurchasedProductDetailsFragment().apply {
            arguments = Bundle().apply {
                // The receiver reads the offer under productItemExtra.
                putParcelable("productItemExtra", productItem)
            }
        }
        addFragment(fragment, tag = PurchasedProductDetailsFragment.TAG, containerId = rootFragmentContainerId)
    }

    override fun navigateToProductsBottomNavigatedScreen() {
        // Unwinds the fragments stacked in the root container, then switches the dashboard's
        // bottom navigation to products. Outside DashboardActivity it does nothing, and any
        // exception is only logged.
        try {
            (activity as? DashboardActivity)?.apply {
                val fm = activity.supportFragmentManager
                // Walks the fragment list from the newest entry. While the root container's
                // current fragment is the one at index i, it pops the back stack synchronously so
                // the list is current on the next pass. At the first mismatch it removes whatever
                // still sits in the root container, without a back stack entry, and stops.
                // Example: with fragments [D, P, C], where P and then C were added over the root
                // container, i=2 pops C, i=1 pops P, and i=0 finds no root fragment equal to D,
                // removes nothing and breaks.
                for (i in fm.fragments.size - 1 downTo 0) {
                    if (fm.findFragmentById(rootFragmentContainerId) == fm.fragments[i]) fm.popBackStackImmediate()
                    else {
                        fm.findFragmentById(rootFragmentContainerId)?.let { fm.beginTransaction().remove(it).commitAllowingStateLoss() }
                        break
                    }
                }
                // Shows the shop only after the root-container fragments above have been popped
                // or removed.
                makeBottomNavigationShowProductsScreen()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }
    /* END: Products */

    /* Personal Trainings */
    override fun navigateToPersonalTrainingFragment() {
        // Replaces the root container with no tag. showPersonalTrainingFragment instead adds the
        // same screen over it, under a tag.
        showFullscreenFragment(
            fragment = PersonalTrainingFragment()
        )
    }

    override fun showPersonalTrainingFragment() {
        addFragment(
            fragment = PersonalTrainingFragment(),
            tag = PersonalTrainingFragment.getTAG(),
            containerId = rootFragmentContainerId
        )
    }
    /* END: Personal Trainings */

    override fun navigateToClubSelectionFragment(
        pickClubFromProfile: Boolean,
        pickClubFromPersonalTrainersView: Boolean,
        pickClubFromRegistrationView: Boolean
    ) {
        // Unlike navigateToMainClubSelectionFragment, which replaces the inner container with no
        // arguments, this adds the screen over the root container and passes three caller flags.
        val fragment = MainClubSelectionFragment().apply {
            arguments = Bundle().apply {
                putBoolean("pick_club_from_profile", pickClubFromProfile)
                putBoolean("pick_club_from_personal_trainers_view", pickClubFromPersonalTrainersView)
                putBoolean("pick_club_from_registration_view", pickClubFromRegistrationView)
            }
        }
        addFragment(
            fragment = fragment,
            tag = MainClubSelectionFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToEndpointConfigFragment() {
        // Full-screen with no tag and the default fades.
        showFullscreenFragment(
            fragment = EndpointConfigFragment()
        )
    }

    override fun navigateToPersonalTrainerDetailsInnerFragment(trainerId: Long) {
        // Inner variant: only trainerId goes in, so the fragment gets no focusOnTrainings key.
        // Both variants share one tag, so the tag alone does not tell them apart.
        showInnerFragment(
            fragment = PersonalTrainerDetailsFragment(),
            tag = "n7.PersonalTrainerDetailsFragment",
            args = Bundle().apply {
                putLong("trainerId", trainerId)
            }
        )
    }

    override fun navigateToPersonalTrainerDetailsFullScreenFragment(
        trainerId: Long,
        focusOnTrainingPacksList: Boolean
    ) {
        addFragment(
            fragment = PersonalTrainerDetailsFragment(),
            args = Bundle().apply {
                putLong("trainerId", trainerId)
                putBoolean("focusOnTrainings", focusOnTrainingPacksList)
            },
            tag = "n7.PersonalTrainerDetailsFragment",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToScheduleFragment(
        scheduleFilterPack: ScheduleFilterPack,
        toolbarTitle: String?
    ) {
        // toolbarTitle may be null; putString stores it, and the fragment then reads null under
        // that key.
        addFragment(
            fragment = ScheduleFragment(),
            args = Bundle().apply {
                putParcelable("scheduleFilterPack", scheduleFilterPack)
                putString("toolbarTitle", toolbarTitle)
            },
            tag = "n7.ScheduleF",
            containerId = rootFragmentContainerId
        )
    }

    /**
     * Replaces the inner container. The default containerId is evaluated on each call, so it
     * follows the newest registration.
     */
    private fun showInnerFragment(
        fragment: Fragment,
        tag: String? = null,
        addToBackStack: Boolean = true,
        args: Bundle? = null,
        containerId: Int = fragmentContainerId
    ) {
        replaceFragment(fragment, args, addToBackStack, tag, containerId)
    }

    /**
     * Shared by the inner and full-screen paths. A non-null args overwrites arguments the caller
     * set earlier; a null args keeps them.
     */
    private fun replaceFragment(
        fragment: Fragment,
        args: Bundle? = null,
        addToBackStack: Boolean = true,
        tag: String? = null,
        containerId: Int,
        enterAnimResId: Int = R.anim.fade_in,
        exitAnimResId: Int = R.anim.fade_out
    ) {
        try {
            args?.let { fragment.arguments = it }
            with(activity.supportFragmentManager.beginTransaction()) {
                // The two-argument setCustomAnimations sets only the enter and exit animations, so
                // popping this entry plays no custom animation.
                setCustomAnimations(enterAnimResId, exitAnimResId)
                // replace removes every fragment currently added to containerId before adding this
                // one.
                replace(containerId, fragment, tag)
                if (addToBackStack)
                    // The entry is named by the tag, or null when there is none, which is what
                    // popBackStack by name would match.
                    addToBackStack(tag)
                // commitAllowingStateLoss runs even after the activity has saved its state, where
                // commit would throw. In that case the transaction is not in the saved state and
                // is lost if the activity is recreated.
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Stacks the fragment on top of whatever containerId already holds, leaving those fragments in
     * place. The back stack entry is unconditional, so Back removes only this fragment.
     */
    private fun addFragment(
        fragment: Fragment,
        args: Bundle? = null,
        tag: String? = null,
        containerId: Int,
        enterAnimResId: Int = R.anim.fade_in,
        exitAnimResId: Int = R.anim.fade_out
    ) {
        try {
            args?.let { fragment.arguments = it }
            with(activity.supportFragmentManager.beginTransaction()) {
                setCustomAnimations(enterAnimResId, exitAnimResId)
                add(containerId, fragment, tag)
                addToBackStack(tag)
                commitAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    /**
     * Replaces the root container's content. rootFragmentContainerId is read on each call, so it
     * follows the newest registration.
     */
    private fun showFullscreenFragment(
        fragment: Fragment,
        args: Bundle? = null,
        addToBackStack: Boolean = true,
        tag: String? = null,
        enterAnimResId: Int = R.anim.fade_in,
        exitAnimResId: Int = R.anim.fade_out
    ) {
        replaceFragment(
            fragment,
            args,
            addToBackStack,
            tag,
            rootFragmentContainerId,
            enterAnimResId,
            exitAnimResId
        )
    }

    override fun navigateToClassFiltersFragment() {
        // Slides up on entry and down on exit, with no tag.
        showFullscreenFragment(
            fragment = ClassFiltersFragment(),
            enterAnimResId = R.anim.slide_up,
            exitAnimResId = R.anim.slide_down
        )
    }

    override fun navigateToDashboardBasket() {
        // The dashboard basket is added over the root container with dashboard_basket true.
        // navigateToPurchasingProcessBasket instead replaces the inner container, with false and
        // no tag.
        val fragment = PurchasesConfirmationFragment().apply {
            arguments = Bundle().apply {
                putBoolean("dashboard_basket", true)
            }
        }
        addFragment(
            fragment = fragment,
            tag = PurchasesConfirmationFragment.TAG,
            containerId =rootFragmentContainerId
        )
    }

    override fun navigateToPurchasingProcessBasket() {
        showInnerFragment(
            fragment = PurchasesConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("dashboard_basket", false)
                }
            }
        )
    }

    override fun navigateToCardRegistrationFragment(args: Bundle) {
        // Added over the root container with the caller's args, under
        // CardRegistrationFragment.TAG.
        addFragment(
            fragment = CardRegistrationFragment(),
            args = args,
            tag = CardRegistrationFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToClubEntranceFragment() {
        // Full-screen replace that slides up on entry and down on exit.
        showFullscreenFragment(
            fragment = ClubEntranceFragment(),
            tag = ClubEntranceFragment.TAG,
            enterAnimResId = R.anim.slide_up,
            exitAnimResId = R.anim.slide_down
        )
    }

    override fun navigateToExternalAppLoginFragment(args: Bundle) {
        // Replaces the root container, with args applied inside replaceFragment.
        showFullscreenFragment(
            fragment = ExternalAppLoginFragment(),
            args = args,
            tag = ExternalAppLoginFragment.TAG
        )
    }

    override fun navigateToClubEntranceErrorFragment(args: Bundle) {
        // Added rather than replaced, so the screen beneath stays and Back returns to it.
        addFragment(
            fragment = ClubEntranceErrorFragment(),
            args = args,
            tag = ClubEntranceErrorFragment.TAG,
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToRegistrationViaBenefitsFragment(args: Bundle) {
        // Uses the same fragment and tag as navigateToJoinViaBenefitsFragment. This one replaces
        // the inner container; that one replaces the root container.
        showInnerFragment(
            fragment = RegistrationViaBenefitsFragment(),
            tag = RegistrationViaBenefitsFragment.TAG,
            args = args
        )
    }

    override fun navigateToJoinViaBenefitsFragment(args: Bundle) {
        showFullscreenFragment(
            fragment = RegistrationViaBenefitsFragment(),
            args = args,
            tag = RegistrationViaBenefitsFragment.TAG
        )
    }

    override fun navigateToTrainingFiltersFragment() {
        // The only added screen with slide animations. Like every two-argument setCustomAnimations
        // call, it leaves Back without them.
        addFragment(
            fragment = TrainingFiltersFragment(),
            tag = TrainingFiltersFragment.TAG,
            containerId = rootFragmentContainerId,
            enterAnimResId = R.anim.slide_up,
            exitAnimResId = R.anim.slide_down
        )
    }

    override fun navigateToInboxDetailsFragment(inboxItemId: Long) {
        val fragment = InboxDetailsFragment().apply {
            arguments = Bundle().apply {
                // The receiver reads the id under inbox_item_id.
                putLong("inbox_item_id", inboxItemId)
            }
        }
        addFragment(
            fragment = fragment,
            tag = "n7.InboxDetails",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToConsentsInfoFragment(shouldCheckAcceptedAgreements: Boolean) {
        val fragment = ConsentsInfoFragment().apply {
            arguments = Bundle().apply {
                // The parameter is stored under should_check_not_accepted_agreements, a key named
                // differently from the parameter itself.
                putBoolean("should_check_not_accepted_agreements", shouldCheckAcceptedAgreements)
            }
        }
        addFragment(
            fragment = fragment,
            tag = "n7.ConsentsInfo",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToNotAcceptedAgreementsFragment(
        onlyMarketingAgreementsRequired: Boolean,
        onSuccess: (() -> Unit)?
    ) {
        val fragment = NotAcceptedAgreementsFragment().apply {
            // onSuccess is kept only on this instance, not in arguments. The flag is stored under
            // knowledge_flow.
            this.onSuccess = onSuccess
            arguments = Bundle().apply {
                putBoolean("knowledge_flow", onlyMarketingAgreementsRequired)
            }
        }
        addFragment(
            fragment = fragment,
            tag = "nt.NotAcceptedAgreements",
            containerId = rootFragmentContainerId
        )
    }

    override fun navigateToStatisticsFragment() {
        // Full-screen replace with no tag.
        showFullscreenFragment(
            fragment = StatisticsFragment()
        )
    }

    override fun navigateToCreditCardRegistrationFragment(args: Bundle) {
        // Replaces the root container. By contrast, navigateToCardRegistrationFragment adds over
        // it.
        showFullscreenFragment(
            fragment = CreditCardRegistrationFragment(),
            args = args,
            tag = "n7.CardRegistration"
        )
    }

    override fun navigateToWrapFragment() {
        // Added over the root container with no arguments.
        addFragment(
            fragment = YearlySummaryWrapFragment(),
            tag = "nt.YearlySummaryWrap",
            containerId = rootFragmentContainerId
        )
    }

    companion object {
        private const val TAG = "n7.ViewRouter"
        /**
         * Used when no holder is registered or when the newest holder passed null.
         */
        private val DEFAULT_FRAGMENT_CONTAINER_ID = R.id.fragment_container
        private val DEFAULT_ROOT_FRAGMENT_CONTAINER_ID = android.R.id.content
    }
}
