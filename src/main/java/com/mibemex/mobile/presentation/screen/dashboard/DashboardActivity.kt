/*
 * Hosts the signed-in part of the app: a bottom navigation bar, a content container for the
 * selected screen, and floating buttons for the products basket and the class filters. On creation
 * it reads the launching intent to pick the first screen, which can be the login route, a
 * notification or deep-link target, a schedule flow or the dashboard home. Bottom navigation items
 * carry click lambdas that record the selected item on the view model and replace the content
 * fragment. Other screens drive it through the listener and container interfaces, and back presses
 * are routed by the name of the top back-stack entry. LiveData observers keep the basket button,
 * the filters label and the rate-app dialog in step with view model and controller state.
 */
package com.mibemex.mobile.presentation.screen.dashboard

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleApiResponse
import com.mibemex.mobile.data.api.observeApiResponse
import com.mibemex.mobile.data.entity.BottomNavigationItem
import com.mibemex.mobile.data.entity.NotificationType
import com.mibemex.mobile.data.entity.SessionState
import com.mibemex.mobile.data.entity.schedule.ScheduleFilterPack
import com.mibemex.mobile.dependencies.getDependencies
import com.mibemex.mobile.domain.apprate.RateModuleStorage
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.presentation.common.base.BaseActivity
import com.mibemex.mobile.presentation.common.base.DashboardFragmentsActionsListener
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.FragmentContainer
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.common.utils.setUpHorizontal
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceErrorFragment
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceFragment
import com.mibemex.mobile.presentation.screen.dashboard.bottom_navigation.BottomNavigationAdapter
import com.mibemex.mobile.presentation.screen.dashboard.inbox.InboxItemsFragment
import com.mibemex.mobile.presentation.screen.error.ErrorFragment
import com.mibemex.mobile.presentation.screen.invitation.InvitationFragment
import com.mibemex.mobile.presentation.screen.login.login.LoginFragment
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsBottomSheetFragment
import com.mibemex.mobile.presentation.screen.products.ProductsFragment
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsFragment
import com.mibemex.mobile.presentation.screen.profile.ProfileFragment
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetFragment
import com.mibemex.mobile.presentation.screen.schedule.ScheduleFragment
import com.mibemex.mobile.ratemodule.RateModuleController
import com.mibemex.mobile.utils.DeepLinkType
import com.mibemex.mobile.utils.enableScreenshots
import com.mibemex.mobile.utils.keyboard.KeyboardState
import com.mibemex.mobile.utils.keyboard.KeyboardVisibilityEvent
import com.mibemex.mobile.utils.keyboard.UIUtil
import com.mibemex.mobile.utils.livedata.observeOnce
import kotlinx.android.synthetic.main.activity_dashboard.*
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class DashboardActivity : BaseActivity(), FragmentContainer, DashboardFragmentsActionsListener {

    /**
     * Container for the main screens. show adds fragments here and showFragment replaces them; the
     * basket observer checks the tag of whatever sits here.
     */
    override val fragmentContainerId: Int
        get() = R.id.fragment_container
    /**
     * Separate root container used for the error overlay, so it can sit above the content and be
     * added or removed without touching the content fragments.
     */
    override val rootFragmentContainerId: Int
        get() = R.id.root_fragment_container
    override fun isErrorFragmentShown(): Boolean =
        supportFragmentManager.findFragmentByTag(ErrorFragment.TAG) != null

    /**
     * Most collaborators are resolved lazily from the dependency container with this activity as
     * context; viewRouter is resolved without a context.
     */
    private val errorHandler: ErrorHandler by getDependencies().on(context = this).instance()
    private val viewModel: DashboardViewModel by getDependencies().on(context = this).instance()
    private val viewRouter: ViewRouter by getDependencies().instance()
    private val rateController: RateModuleController by getDependencies().on(context = this).instance()
    private val rateModuleStorage: RateModuleStorage by getDependencies().on(context = this).instance()

    /**
     * Null until setUpBottomNavigation runs; every later use goes through ?. so calls made before
     * that are ignored.
     */
    private var bottomNavigationAdapter: BottomNavigationAdapter? = null
    /**
     * The rate dialog currently on screen, kept so it can be replaced by a newer one or dismissed
     * in onDestroy.
     */
    private var rateDialogInstance: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        // The layout must be set before setUpBottomNavigation and the FAB setup, because both
        // reach the synthetic views from this layout.
        setContentView(R.layout.activity_dashboard)
        setUpBottomNavigation()
        observeProductsBasket()

        // The router is registered before showFirstScreen, because that path may already call
        // viewRouter.navigateToLoginScreen or navigateToMenuFragment.
        viewRouter.registerNavigatingActivity(this, fragmentContainerId, rootFragmentContainerId)
        viewModel.refreshDashboard()
        viewModel.clearCache()
        showFirstScreen()
        // The launch counter goes up only while the view model's flag is false. Setting the flag
        // straight after means a later onCreate that sees the same view model does not count the
        // launch again.
        if (!viewModel.dashboardLaunchEventHandled) {
            handleDashboardColdStartEvent()
            viewModel.dashboardLaunchEventHandled = true
        }
        setUpAppRatePresenter()
        setFabContainersClickListeners()
        // Re-labels the filters button whenever the filter set changes, so it moves between the
        // "set" and "edit" texts.
        viewModel.filtersLiveData.observe({ lifecycle }) { setFiltersFabText() }
    }

    private fun showFirstScreen() {
        if (intent != null) {
            intent.extras?.apply {
                // A logout intent takes priority: it goes straight to login, and the return skips
                // the session check below.
                if (getBoolean("action_logout", false)) {
                    viewRouter.navigateToLoginScreen()
                    return
                }
            }
        }
        // observeOnce reacts to a single session state, so the first screen is chosen once rather
        // than on every later session change. If sessionState is null, no first screen is chosen
        // here.
        viewModel.sessionState?.observeOnce({ lifecycle }) { sessionState ->
            when (sessionState) {
                SessionState.EXISTING -> showFirstFragmentAfterLogin()
                else -> {
                    // Any state other than EXISTING hides the bottom bar before showing the menu
                    // route.
                    toggleNavigationVisibility(false)
                    viewRouter.navigateToMenuFragment()
                }
            }
        }
    }

    private fun showFirstFragmentAfterLogin() {
        val extras = intent.extras
        // A notification "type" extra wins over the personal-trainers flag. When neither is
        // present, the dashboard home opens with navigation visible.
        val notificationType = extras?.getString("type")

        if (notificationType != null) {
            handleNotification(notificationType)

        } else if (extras?.getBoolean("personal_trainers_purchasing_process_flow", false) == true) {
            val fragment = ScheduleFragment()
            val bundle = Bundle()
            bundle.putBoolean("personal_trainers_purchasing_process_flow", true)
            fragment.arguments = bundle
            // Uses show, which adds the fragment, so the bottom bar stays hidden for this flow
            // instead of being forced visible as showFragment would do.
            show(fragment, "n7.ScheduleF")
            toggleNavigationVisibility(false)
        } else {
            toggleNavigationVisibility()
            navigateToDashboard()
        }
    }

    private fun setUpBottomNavigation() {
        // Order here is the display order in the bar. HOME starts active and INVITATION starts
        // hidden until setMgmOptionVisibility turns it on.
        val bottomNavigationItems = listOf(
            BottomNavigationItem(
                itemType = BottomNavigationItem.ItemType.HOME,
                isActive = true
            ) {
                viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.HOME
                showFragment(DashboardFragment(), tag = DashboardFragment.TAG)
            },
            BottomNavigationItem(
                itemType = BottomNavigationItem.ItemType.INVITATION,
                isVisible = false
            ) {
                viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.INVITATION
                showFragment(InvitationFragment(), tag = "InvitationFragment")
            },
            BottomNavigationItem(itemType = BottomNavigationItem.ItemType.SCHEDULE) {
                viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.SCHEDULE
                // The pending filter pack and toolbar title are passed into the schedule once and
                // then cleared. A later plain tap on Schedule therefore opens it without a filter
                // or custom title.
                showFragment(ScheduleFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("hideBackIcon", true)
                        putParcelable("scheduleFilterPack", this@DashboardActivity.viewModel.scheduleFilterPack)
                        putString("toolbarTitle", this@DashboardActivity.viewModel.scheduleToolbarTitle)
                    }
                }, tag = "n7.ScheduleF")

                viewModel.scheduleFilterPack = null
                viewModel.scheduleToolbarTitle = null
            },
            BottomNavigationItem(
                itemType = BottomNavigationItem.ItemType.KNOWLEDGE
            ) {
                activateKnowledgeOption()
            },
            BottomNavigationItem(
                itemType = BottomNavigationItem.ItemType.INBOX
            ) {
                navigateToInbox()
            },
            BottomNavigationItem(
                itemType = BottomNavigationItem.ItemType.PROFILE
            ) {
                viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.PROFILE
                showFragment(ProfileFragment(), tag = ProfileFragment.TAG)
            }
        )

        bottomNavigationAdapter = BottomNavigationAdapter(bottomNavigationItems)
        // Configures the horizontal layout before the adapter is attached.
        bottom_navigation_list?.setUpHorizontal()
        bottom_navigation_list?.adapter = bottomNavigationAdapter
    }

    private fun activateKnowledgeOption() {
        viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.KNOWLEDGE
        showFragment(
            WebViewFragment.newInstance(
                KNOWLEDGE_PAGE_URL,
                viewModel.marketingAgreementsAccepted
            ), tag = "n7.WebViewFragment"
        )
    }

    private fun navigateToInbox() {
        // The badge is cleared as soon as the inbox is opened.
        setInboxBadgeVisibility(false)
        viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.INBOX
        showFragment(
            InboxItemsFragment.newInstance(viewModel.inboxMessageId),
            tag = "n7.InboxItemsFragment"
        )
        // The stored message id is consumed by this one fragment instance and then reset, so
        // reopening the inbox does not target the same message again.
        viewModel.resetInboxMessageId()
    }

    private fun observeProductsBasket() {
        // Count changes only reach the basket button while the products screen is the one in
        // fragment_container; other screens keep their own FAB state.
        viewModel.numOfSelectedProductsLiveData.observe({ lifecycle }) { numOfProducts ->
            if (supportFragmentManager.findFragmentById(R.id.fragment_container)?.tag == ProductsFragment.TAG) {
                refreshProductsBasket(numOfProducts)
            }
        }
    }

    override fun navigateToSchedule(scheduleFilterPack: ScheduleFilterPack?, toolbarTitle: String?) {
        // These values are stored before the Schedule item is activated, so the schedule item's
        // handler, which reads and clears them, can find them when it runs.
        viewModel.scheduleToolbarTitle = toolbarTitle
        viewModel.scheduleFilterPack = scheduleFilterPack
        viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.SCHEDULE
        bottomNavigationAdapter?.setActiveItem(BottomNavigationItem.ItemType.SCHEDULE)
    }

    override fun navigateToPassDetails(passId: Long) {
        // Guards against repeated taps starting parallel pass requests. The flag is cleared in
        // both the success and the error callback, so a single failed request does not block later
        // attempts.
        if (viewModel.fetchingPassInProgress) return
        viewModel.fetchingPassInProgress = true
        handleApiResponse(
            viewModel.getPass(passId),
            { lifecycle },
            { pass ->
                val bottomSheetFragment = PassDetailsBottomSheetFragment.newInstance(pass)
                // When the pass status changes in the sheet, the dashboard data is reloaded.
                bottomSheetFragment.passStatusChangedCallback = {
                    refreshDashboard()
                }
                bottomSheetFragment.show(
                    supportFragmentManager,
                    "n7.PassDetails"
                )
                viewModel.fetchingPassInProgress = false
            },
            { error ->
                errorHandler.handle(error)
                // On failure the error is reported and the user is sent to the passes list in the
                // profile instead.
                viewRouter.navigateToProfilePassesScreen()
                viewModel.fetchingPassInProgress = false
            }
        )
    }

    override fun navigateToDashboard(
        personalTrainersPurchasingProcessFlow: Boolean,
        intentArgs: Bundle?
    ) {
        viewModel.selectedMenuItemType = BottomNavigationItem.ItemType.HOME
        // The back stack is emptied first. show then adds DashboardFragment only if no fragment
        // with its tag exists yet, so repeated calls do not stack duplicates.
        clearFragmentBackStack()
        show(DashboardFragment(), DashboardFragment.TAG)
        // The push token is fetched and sent again on every arrival at the dashboard.
        retrieveAndRegisterPushToken()
    }

    private fun retrieveAndRegisterPushToken() {
        // The token is fetched asynchronously, and registration with the backend only starts from
        // inside the callback.
        viewModel.retrieveFirebaseRegistrationToken(this) { firebaseRegistrationToken ->
            registerFirebaseToken(firebaseRegistrationToken)
        }
    }

    private fun registerFirebaseToken(firebaseRegistrationToken: String) {
        observeApiResponse(
            viewModel.registerFirebaseToken(firebaseRegistrationToken),
            { lifecycle },
            { Log.d(TAG, "Firebase token registered.") },
            { error -> errorHandler.handle(error) }
        )
    }

    private fun handleNotification(notificationType: String) {
        with(notificationType) {
            // The "type" extra is matched against enum constant names, so it must equal one
            // exactly. Unknown types fall through to the dashboard.
            when {
                this == NotificationType.DEEP_LINK.name -> {
                    val deepLink = intent.extras?.getString("deepLink")
                    // A deep-link notification without a usable link, whether null, empty or
                    // blank, just opens the dashboard.
                    if (deepLink.isNullOrBlank()) {
                        navigateToDashboard()
                    } else {
                        handleDeepLink(deepLink)
                    }
                }
                this == NotificationType.REMINDER_CLASSES.name -> {
                    navigateToDashboard()
                }
                this == NotificationType.REMINDER_PASS.name -> {
                    setActiveMenuItem(BottomNavigationItem.ItemType.PROFILE)
                    viewRouter.navigateToProfilePassesScreen()
                    toggleNavigationVisibility()
                }
                this == NotificationType.SURVEY.name -> {
                    // When extras exist but have no "memberSurveyId", Bundle.getLong returns 0 and
                    // that value is what gets saved.
                    intent.extras?.getLong("memberSurveyId")?.let { memberSurveyId ->
                        viewModel.saveSurveyToDownloadId(memberSurveyId)
                    }
                    navigateToDashboard()
                }
                else -> {
                    navigateToDashboard()
                }
            }
        }
    }

    private fun handleDeepLink(deepLink: String) {
        with(deepLink) {
            // The link is matched by substring, in this order. A link that contains several type
            // values goes to the first branch that matches, e.g. ADD_BENEFIT wins over PASSES.
            when {
                contains(DeepLinkType.ADD_BENEFIT.value) -> {
                    navigateToDashboard()
                    // The benefits sheet is shown on top of the dashboard that was just added.
                    val bottomSheetFragment = BenefitsBottomSheetFragment()
                    bottomSheetFragment.show(supportFragmentManager, BenefitsBottomSheetFragment.TAG)
                }
                contains(DeepLinkType.EXTERNAL.value) -> {
                    navigateToDashboard()
                    viewModel.handleExternalUrl(this, this@DashboardActivity)
                }
                contains(DeepLinkType.INBOX.value) -> {
                    // INBOX and MGM do not call navigateToDashboard. They activate their bottom
                    // item instead, refresh the invitation item's visibility and register the push
                    // token themselves.
                    viewModel.saveInboxMessageId(this)
                    setActiveMenuItem(BottomNavigationItem.ItemType.INBOX)
                    setMgmOptionVisibility(viewModel.mgmAvailable())
                    retrieveAndRegisterPushToken()
                }
                contains(DeepLinkType.MGM.value) -> {
                    setActiveMenuItem(BottomNavigationItem.ItemType.INVITATION)
                    setMgmOptionVisibility(viewModel.mgmAvailable())
                    retrieveAndRegisterPushToken()
                }
                contains(DeepLinkType.PASSES.value) -> {
                    navigateToDashboard()
                    viewModel.handlePassesDeepLink(this, this@DashboardActivity)
                }
                contains(DeepLinkType.SURVEY.value) -> {
                    // The survey is handed to the view model before the dashboard is shown.
                    viewModel.handleSurveyFromDeepLink(this)
                    navigateToDashboard()
                }
                else -> {
                    navigateToDashboard()
                }
            }
        }
    }

    override fun toggleNavigationVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so the content area takes the freed space.
        bottom_navigation_container?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setActiveMenuItem(menuItemType: BottomNavigationItem.ItemType) {
        // Activates the item unless it is already the selected one, except HOME, which is always
        // activated again. For example, with PROFILE selected a request for PROFILE does nothing,
        // while with HOME selected a request for HOME still calls setActiveItem.
        if (viewModel.selectedMenuItemType == BottomNavigationItem.ItemType.HOME ||
            viewModel.selectedMenuItemType != menuItemType
        ) {
            bottomNavigationAdapter?.setActiveItem(menuItemType)
        }
    }

    override fun navigateToInboxDetails(messageId: Long) {
        // The id is saved first, so navigateToInbox picks it up when the INBOX item is activated.
        viewModel.saveInboxMessageId(messageId)
        bottomNavigationAdapter?.setActiveItem(BottomNavigationItem.ItemType.INBOX)
    }

    /**
     * Adds on top of the current content instead of replacing it, and does nothing if a fragment
     * with the same tag is already present. Failures are only logged.
     */
    private fun show(fragment: Fragment, tag: String) {
        // FAB visibility is updated before the tag check, so it follows the requested tag even
        // when no transaction is made.
        toggleFabContainerVisibility(tag)
        try {
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .add(R.id.fragment_container, fragment, tag)
                    .commit()
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar Up button behaves exactly like a hardware back press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        // Any error overlay is removed first, and the back press then continues to act on the
        // content.
        hideErrorFragmentIfShown()

        // Index of the top back-stack entry. With an empty stack it is -1, and the default back
        // behaviour runs, which can finish the activity.
        val topBackStackFragmentIndex = supportFragmentManager.backStackEntryCount - 1
        if (topBackStackFragmentIndex >= 0) {
            handleBackFromNestedScreen(supportFragmentManager, topBackStackFragmentIndex)
        } else {
            super.onBackPressed()
        }
    }

    private fun hideErrorFragmentIfShown() {
        if (isErrorFragmentShown()) {
            hideErrorFragment()
        }
    }

    private fun handleBackFromNestedScreen(
        fragmentManager: FragmentManager,
        topBackStackFragmentIndex: Int
    ) {
        try {
            val topBackStackEntry = fragmentManager.getBackStackEntryAt(topBackStackFragmentIndex)
            when {
                // The branch is chosen by the name the entry was pushed with, which other screens
                // must set to these tags.
                topBackStackEntry.name == LoginFragment.TAG -> super.onBackPressed()
                topBackStackEntry.name == ClubEntranceFragment.TAG -> {
                    val clubEntranceFragment =
                        fragmentManager.findFragmentByTag(ClubEntranceFragment.TAG) as? ClubEntranceFragment
                    // The club entrance screen gets to stop its animation, and screenshots are
                    // allowed again, before the default pop.
                    clubEntranceFragment?.hideAnimation()
                    enableScreenshots()
                    super.onBackPressed()
                }
                topBackStackEntry.name == ProductDetailsFragment.TAG -> {
                    handleBackFromProductDetails(fragmentManager)
                }
                topBackStackEntry.name == ClubEntranceErrorFragment.TAG -> {
                    // Leaving the club entrance error pops every entry, not only the top one.
                    fragmentManager.popBackStack(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
                else -> {
                    // For other entries, the screen under the active bottom item is refreshed
                    // before the pop: the schedule when SCHEDULE is active, otherwise the products
                    // list if it exists.
                    when (bottomNavigationAdapter?.activeItemType) {
                        BottomNavigationItem.ItemType.SCHEDULE -> {
                            (fragmentManager.findFragmentByTag("n7.ScheduleF") as? ScheduleFragment)?.refreshIfNeeded()
                            super.onBackPressed()
                        }
                        else -> {
                            (fragmentManager.findFragmentByTag(ProductsFragment.TAG) as? ProductsFragment)?.refreshLayout()
                            super.onBackPressed()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure while inspecting or popping the stack is logged and the back press is
            // dropped.
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun handleBackFromProductDetails(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(ProductsFragment.TAG) as? ProductsFragment)?.refreshLayout()
        // Going back from product details empties the whole back stack, not just the top entry,
        // after the products list is refreshed.
        clearFragmentBackStack()
    }

    /**
     * Replaces the content of the given container and always makes the bottom bar visible. This is
     * used for the main screens reached from bottom navigation.
     */
    private fun showFragment(
        fragment: Fragment,
        @IdRes fragmentContainerViewId: Int = R.id.fragment_container,
        tag: String
    ) {
        toggleFabContainerVisibility(tag)
        try {
            bottom_navigation_container?.visibility = View.VISIBLE
            supportFragmentManager.let {
                // Pending transactions are flushed first, so this replace runs against the
                // container's settled contents.
                it.executePendingTransactions()
                it.beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(fragmentContainerViewId, fragment, tag)
                    .commit()
            }

        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    private fun toggleFabContainerVisibility(fragmentTag: String) {
        // On the products screen the basket button follows the current count, and nothing changes
        // while the count is still unknown. Every other tag hides both floating buttons.
        if (fragmentTag == ProductsFragment.TAG) {
            viewModel.numOfSelectedProductsLiveData.value?.let {
                refreshProductsBasket(it)
            }
        } else {
            hideFabContainer()
        }
    }

    override fun toggleFilterFabVisibility(visible: Boolean) {
        // The basket and filters buttons are never shown together: showing filters hides the
        // basket first.
        if (visible) {
            basket_fab_container?.visibility = View.GONE
            setFiltersFabText()
            filters_fab_container?.visibility = View.VISIBLE
        } else {
            hideFabContainer()
        }
    }

    private fun setFiltersFabText() {
        filters_fab_text_view?.text =
            getString(if (viewModel.hasActiveFilters) R.string.fab_edit_filters else R.string.fab_set_filters)
    }

    fun hideFabContainer() {
        filters_fab_container?.visibility = View.GONE
        basket_fab_container?.visibility = View.GONE
    }

    private fun refreshProductsBasket(numOfProducts: Int) {
        // A count of zero hides the basket button. Otherwise the label comes from the plurals
        // resource with the count as both quantity and argument; for example, 3 selects the plural
        // form for 3 and puts 3 in the text.
        if (numOfProducts == 0) {
            hideFabContainer()
        } else {
            fab?.setFabText(
                resources.getQuantityString(
                    R.plurals.num_of_products,
                    numOfProducts,
                    numOfProducts
                )
            )
            basket_fab_container?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the shop in fragment_container under ProductsFragment.TAG, the tag that the basket
     * button and the back handling look for.
     */
    fun makeBottomNavigationShowProductsScreen() {
        showFragment(ProductsFragment(), tag = ProductsFragment.TAG)
    }

    override fun showProfileScreen() {
        bottomNavigationAdapter?.setActiveItem(BottomNavigationItem.ItemType.PROFILE)
    }

    override fun showErrorFragment() {
        try {
            val fragmentManager = supportFragmentManager
            // Three cases: no error fragment yet, so add a new one under its tag; one that is
            // already added, so make it visible; or an instance found but not added, so add that
            // same instance to the root container.
            val errorFragment = fragmentManager.findFragmentByTag(ErrorFragment.TAG)
            if (errorFragment == null) {
                fragmentManager
                    .beginTransaction()
                    .add(rootFragmentContainerId, ErrorFragment(), ErrorFragment.TAG)
                    .commit()
            } else {
                if (errorFragment.isAdded) {
                    fragmentManager.beginTransaction().show(errorFragment).commit()
                } else {
                    fragmentManager
                        .beginTransaction()
                        .add(rootFragmentContainerId, errorFragment)
                        .commit()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage, e)
        }
    }

    override fun hideErrorFragment() {
        val fragmentManager = supportFragmentManager
        val errorFragment = fragmentManager.findFragmentByTag(ErrorFragment.TAG)
        errorFragment?.let {
            // Removal, rather than hide, means the next showErrorFragment takes the "none yet"
            // path and adds a new ErrorFragment.
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private fun setUpAppRatePresenter() {
        // A new dialog is built for each mode the controller emits. prepareDialogInMode may return
        // null, and then the stored reference is cleared.
        rateController.rateDialogState.observe({ lifecycle }) { mode ->
            val rateAppDialog = rateController.prepareDialogInMode(this, mode)
            // A dialog still on screen is replaced by the one for the new mode
            rateDialogInstance?.let { if (it.isShowing) it.dismiss() }
            rateDialogInstance = rateAppDialog?.also {
                it.show()
            }
        }
    }

    private fun setFabContainersClickListeners() {
        // The basket and filters buttons only hand off to the router; navigation is done there.
        fab?.setOnClickListener { viewRouter.navigateToDashboardBasket() }
        filters_fab_container?.setOnClickListener { viewRouter.navigateToClassFiltersFragment() }
    }

    private fun handleDashboardColdStartEvent() {
        // Read, increment and write back: a stored count of 4 becomes 5.
        val currentAppLaunchCount = rateModuleStorage.getAppLaunchCount()
        rateModuleStorage.setAppLaunchCounter(currentAppLaunchCount + 1)
    }

    override fun setUpToolbar(toolbar: Toolbar?) {
        setSupportActionBar(toolbar)
    }

    override fun clearFragmentBackStack() {
        // Passing null with the inclusive flag pops every entry, leaving the stack empty.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun registerKeyboardVisibilityListener(onVisibilityChanged: (state: KeyboardState) -> Unit) {
        // The caller's callback is forwarded each keyboard state reported for this activity.
        KeyboardVisibilityEvent.registerEventListener(this) { state ->
            onVisibilityChanged(state)
        }
    }

    override fun hideKeyboard() {
        UIUtil.hideKeyboard(this)
    }

    override fun logEvent(eventName: String, args: Bundle?) {
        logFirebaseEvent(eventName, args)
    }

    override fun handle(error: Error?) {
        // A null error is ignored; only non-null errors reach the error handler.
        error?.let { errorHandler.handle(it) }
    }

    override fun setMgmOptionVisibility(visible: Boolean) {
        // Shows or hides the INVITATION bottom item, which starts hidden.
        bottomNavigationAdapter?.setItemVisibility(
            BottomNavigationItem.ItemType.INVITATION,
            visible
        )
    }

    override fun setInboxBadgeVisibility(visible: Boolean) {
        bottomNavigationAdapter?.setInboxBadgeVisibility(visible)
    }

    override fun refreshDashboard() {
        // Forwards to the view model, the same reload that onCreate starts.
        viewModel.refreshDashboard()
    }

    override fun onDestroy() {
        // The rate dialog is dismissed and released before destruction so it does not outlive the
        // activity's window.
        rateDialogInstance?.dismiss()
        rateDialogInstance = null
        super.onDestroy()
        // The adapter is detached after super.onDestroy so the list no longer holds the item
        // lambdas, which capture this activity.
        bottom_navigation_list?.adapter = null
    }

    companion object {
        private const val KNOWLEDGE_PAGE_URL = "https://knowledge.example/"
        /**
         * The simple class name, used as the log tag for all logging in this activity.
         */
        private val TAG: String = DashboardActivity::class.java.simpleName
    }
}
