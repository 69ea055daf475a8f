/*
 * Drives the profile screen: it inflates the layout, logs a screen-show event, prints the app
 * version, and then branches on the view model's guest flag. For a signed-in member it observes
 * the member LiveData and fills in the avatar, name, email and phone. For a guest it reveals the
 * login and buy-passes buttons and hides the member-only views. Every button then gets a listener.
 * Most listeners navigate through viewRouter, while the entry-PIN, login and logout listeners call
 * into the view model first. The observers are bound to viewLifecycleOwner, so they stop when the
 * view is destroyed.
 */
package com.mibemex.mobile.presentation.screen.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.mibemex.mobile.R
import com.mibemex.mobile.data.api.handleResource
import com.mibemex.mobile.dependencies.dependencies
import com.mibemex.mobile.domain.error.GeneralError
import com.mibemex.mobile.presentation.common.base.BaseFragment
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.firebase.FirebaseEvents
import com.mibemex.mobile.presentation.common.utils.showEntrancePinBottomSheetDialog
import com.mibemex.mobile.presentation.common.utils.showImageUrl
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetFragment
import com.mibemex.mobile.utils.navigateToUrl
import com.mibemex.mobile.utils.setVisibility
import org.kodein.di.generic.instance
import org.kodein.di.generic.on

class ProfileFragment : BaseFragment() {

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName
    }

    /**
     * Both dependencies are delegated to the Kodein container with this fragment as the context,
     * so they are resolved when first read.
     */
    private val viewModel: ProfileViewModel by dependencies.on(this).instance()
    private val errorHandler: ErrorHandler by dependencies.on(this).instance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dashboardFragmentsActionsListener?.logEvent(FirebaseEvents.PROFILE_SCREEN_SHOW.name)
        showAppVersion()
        if (!viewModel.isGuest) {
            // Each emission reapplies every field and makes it visible. Fields read from a null
            // data object are passed on as null.
            viewModel.liveData.observe(viewLifecycleOwner) {
                // The avatar is reloaded only when the member has an avatarUrl. The token is
                // handed to the loader together with a circle crop and the ic_user drawable.
                it.data?.avatarUrl?.let { url ->
                    view.findViewById<ImageView>(R.id.avatar)
                        .showImageUrl(
                            url,
                            CircleCrop(),
                            R.drawable.ic_user,
                            viewModel.token
                        )
                }
                view.findViewById<FrameLayout>(R.id.avatar_layout).visibility = VISIBLE
                view.findViewById<ImageView>(R.id.avatar).visibility = VISIBLE
                view.findViewById<TextView>(R.id.name).text = "${it.data?.name} ${it.data?.surname}"
                view.findViewById<TextView>(R.id.name).visibility = VISIBLE
                view.findViewById<ImageView>(R.id.email_icon).visibility = VISIBLE
                view.findViewById<TextView>(R.id.email).visibility = VISIBLE
                view.findViewById<TextView>(R.id.email).text = it.data?.email
                view.findViewById<TextView>(R.id.phone_number).text = it.data?.phone
                view.findViewById<ImageView>(R.id.phone_icon).visibility = VISIBLE
                view.findViewById<TextView>(R.id.phone_number).visibility = VISIBLE
            }
        } else {
            view.findViewById<FrameLayout>(R.id.avatar_layout).visibility = VISIBLE
            view.findViewById<Button>(R.id.login_button).visibility = VISIBLE
            view.findViewById<Button>(R.id.buy_passes_button).visibility = VISIBLE
            // Guests lose the edit button, the contact details, logout, both dividers and user
            // settings. GONE also frees the space those views took up.
            setVisibility(
                View.GONE,
                view.findViewById(R.id.name),
                view.findViewById(R.id.edit_btn),
                view.findViewById(R.id.email_icon),
                view.findViewById(R.id.email),
                view.findViewById(R.id.phone_number),
                view.findViewById(R.id.phone_icon),
                view.findViewById(R.id.logout_button),
                view.findViewById<View>(R.id.divider1),
                view.findViewById<View>(R.id.divider2),
                view.findViewById<View>(R.id.user_settings)
            )
        }
        // These listeners are set for members and guests alike. A view hidden in the guest branch
        // can't be tapped, so its listener never fires.
        view.findViewById<ImageButton>(R.id.edit_btn).setOnClickListener {
            viewRouter.navigateToEditAccountScreen()
        }
        view.findViewById<LinearLayout>(R.id.passes_button).setOnClickListener {
            viewRouter.navigateToProfilePassesScreen()
        }
        view.findViewById<LinearLayout>(R.id.product_button).setOnClickListener {
            viewRouter.navigateToProfileProductsScreen()
        }
        view.findViewById<LinearLayout>(R.id.documents_button).setOnClickListener {
            viewRouter.navigateToProfileDocumentsScreen()
        }
        view.findViewById<LinearLayout>(R.id.agreements_button).setOnClickListener {
            viewRouter.navigateToProfileAgreementsScreen()
        }
        view.findViewById<LinearLayout>(R.id.register_sport_package_button).setOnClickListener {
            val fragment = BenefitsBottomSheetFragment()
            fragment.show(childFragmentManager, BenefitsBottomSheetFragment.TAG)
        }
        view.findViewById<LinearLayout>(R.id.entry_pin_button).setOnClickListener {
            // handleResource ties the entry-PIN stream to errorHandler, and each tap adds a new
            // observer for this view's lifecycle.
            viewModel.entryPin.handleResource(errorHandler)
                .observe(viewLifecycleOwner) {
                    val entryAvailable = it.data?.entryAvailable
                    val message = it.data?.message
                    val pin = it.data?.pin
                    // The PIN sheet appears only when entry is allowed and the PIN is present and
                    // non-empty. If entry is allowed but the PIN is empty, control falls to the
                    // message branch. If that message is null too, nothing is shown.
                    if (entryAvailable == true && pin?.isNotEmpty() == true) {
                        context?.showEntrancePinBottomSheetDialog(pin)
                    } else {
                        // The server's message is wrapped in a GeneralError so it goes through the
                        // same error display as failed requests.
                        message?.let { errorMessage ->
                            errorHandler.handle(
                                GeneralError(errorMessage)
                            )
                        }
                    }
                }
        }
        view.findViewById<LinearLayout>(R.id.help_button).setOnClickListener {
            viewRouter.navigateToProfileFaqScreen()
        }
        view.findViewById<LinearLayout>(R.id.contact_button).setOnClickListener {
            // The contact URL comes from a string resource. If the fragment is detached and
            // activity is null, the tap does nothing.
            activity?.navigateToUrl(getString(R.string.url_contact))
        }
        view.findViewById<LinearLayout>(R.id.logout_button).setOnClickListener {
            // Navigation to login happens only when the view model invokes the callback, after its
            // logout work.
            viewModel.logout {
                viewRouter.navigateToLoginFragment()
            }
        }
        view.findViewById<Button>(R.id.login_button).setOnClickListener {
            viewModel.login {
                viewRouter.navigateToLoginFragment()
            }
        }
        view.findViewById<LinearLayout>(R.id.clubs_button).setOnClickListener {
            // The flag tells club selection that it was opened from the profile.
            viewRouter.navigateToClubSelectionFragment(
                pickClubFromProfile = true
            )
        }
        view.findViewById<Button>(R.id.buy_passes_button).setOnClickListener {
            viewRouter.navigateToPasses()
        }
    }

    /**
     * Returns without changing the label if the fragment has no activity or the package info can't
     * be resolved.
     */
    private fun showAppVersion() {
        val packageManager = activity?.packageManager ?: return
        val packageInfo =
            activity?.packageName?.let {
                packageManager.getPackageInfo(
                    it,
                    0
                )
            } ?: return

        val versionCode: Number
        val versionName: String? = packageInfo.versionName
        // On API 28 (P) and above the long version code is read. Older releases only expose the
        // int versionCode.
        versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode
        }
        // This method is called from onViewCreated, when the view is already set, so the non-null
        // assertion holds there.
        val appVersionTextView: TextView = view?.findViewById<TextView>(R.id.app_version_text)!!
        appVersionTextView.text = appVersionTextView.context.getString(
            R.string.app_version,
            versionName,
            versionCode
        )
    }
}
