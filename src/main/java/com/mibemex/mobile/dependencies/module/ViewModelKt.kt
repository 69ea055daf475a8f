/*
 * Registers the app's view models with Kodein and ties each one to an Android lifecycle owner.
 * Each creator builds a model, then one of the `by` extensions passes it through the owner's
 * ViewModelProvider. The object handed out is therefore whichever instance that owner's
 * ViewModelStore holds for the class. Kodein's scope keeps at most one instance per context until
 * that context's lifecycle ends, while the ViewModelStore can outlive it across configuration
 * changes. Some types are bound through type tokens built from type reference objects, and those
 * with an imported class use reified bind.
 */
package com.mibemex.mobile.dependencies.module

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.mibemex.mobile.dependencies.activityScope
import com.mibemex.mobile.dependencies.appCompatActivityScope
import com.mibemex.mobile.dependencies.fragmentScope
import com.mibemex.mobile.presentation.common.base.BaseViewModelFactory
import com.mibemex.mobile.presentation.screen.EntryActivityViewModel
import com.mibemex.mobile.presentation.screen.course.CourseDetailsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.DashboardViewModelImpl
import com.mibemex.mobile.presentation.screen.dashboard.consents_info.ConsentsInfoViewModel
import com.mibemex.mobile.presentation.screen.dashboard.inbox.InboxItemsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.statistics.StatisticsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import com.mibemex.mobile.presentation.screen.login.external_app_login.ExternalAppLoginViewModel
import com.mibemex.mobile.presentation.screen.login.login.LoginViewModel
import com.mibemex.mobile.presentation.screen.passes.PassesViewModelImpl
import com.mibemex.mobile.presentation.screen.passes.pass_cart.CartViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_selection.PassSelectionViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration.CreditCardRegistrationViewModel
import com.mibemex.mobile.presentation.screen.payments.change_payment_method.ChangePaymentMethodSelectionViewModel
import com.mibemex.mobile.presentation.screen.profile.ProfileViewModelImpl
import com.mibemex.mobile.presentation.screen.profile.account.EditAccountViewModel
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.RegistrationViaBenefitsViewModel
import com.mibemex.mobile.presentation.screen.registration.RegistrationViewModel
import com.mibemex.mobile.presentation.screen.persoanl_training.training_filters.TrainingFiltersViewModel

import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Hands the already built model to the owner's ViewModelProvider, which keeps it for the owner's lifetime.
internal fun <T : ViewModel> T.by(activity: FragmentActivity): T =
    ViewModelProviders.of(activity, BaseViewModelFactory({ this })).get(javaClass)

/**
 * Works like the activity overload but uses the fragment's own ViewModelStore, so a model obtained
 * this way is separate from one of the same class held by the host activity. Because get is keyed
 * by class, a second call with another freshly built instance of that class returns the first
 * stored one, and the new instance is not kept.
 */
internal fun <T : ViewModel> T.by(fragment: Fragment): T =
    ViewModelProviders.of(fragment, BaseViewModelFactory({ this })).get(javaClass)

/**
 * AppCompatActivity is a FragmentActivity, so this overload only changes which one the compiler
 * picks when the receiver's static type is AppCompatActivity. Both overloads reach the same
 * activity store.
 */
internal fun <T : ViewModel> T.by(appCompatActivity: AppCompatActivity): T =
    ViewModelProviders.of(appCompatActivity, BaseViewModelFactory({ this })).get(javaClass)

/**
 * Every instance() below resolves from the Kodein container this module is imported into. Each
 * constructor parameter therefore needs a binding there, or retrieval fails the first time the
 * model is requested in a context and the creator runs.
 */
val viewModelModule = Kodein.Module("viewModelModule") {

	// multiItem keeps one registry per FragmentActivity, so this singleton is built once per
	// activity and released when that activity's lifecycle is destroyed. For example, after a
	// rotation the new activity has no Kodein entry, so this lambda runs again and resolves all
	// fourteen dependencies. Yet by(context) returns the model already kept in the retained
	// ViewModelStore, and the newly built one is not stored.
	Bind(TT(DashboardViewModelTypeReference())) with scoped<FragmentActivity>(AndroidLifecycleScope.multiItem).singleton {
		// Here context is the scope's FragmentActivity, so `by` resolves to the activity overload,
		// and every lookup made in that activity's context gets this same dashboard model.
		DashboardViewModelImpl(
			api = instance(),
			userSession = instance(),
			noticeInteractor = instance(),
			getInstructorInteractor = instance(),
			productsRepository = instance(),
			guestRepository = instance(),
			clubEntranceRepository = instance(),
			passesRepository = instance(),
			agreementsRepository = instance(),
			memberSurveyRepository = instance(),
			preferences = instance(),
			deepLinkUtils = instance(),
			dashboardState = instance(),
			errorHandler = instance()
		).by(context)
	}

	// Scoped to Fragment rather than to the activity, so each fragment context gets its own
	// singleton, and by(context) keys it in that fragment's ViewModelStore.
	Bind(TT(ProfileViewModelTypeReference())) with scoped<Fragment>(AndroidLifecycleScope.multiItem).singleton {
		// The six dependencies are resolved only when a fragment first asks for this model. A
		// recreated fragment triggers a new build, but `by` hands back the instance its retained
		// store already holds.
		ProfileViewModelImpl(
			getProfileInteractor = instance(),
			refreshProfileInteractor = instance(),
			getEntryPinInteractor = instance(),
			userSession = instance(),
			guestRepository = instance(),
			agreementsRepository = instance()
		).by(context)
	}

	// Same shape as the dashboard binding: one instance per FragmentActivity, shared by every
	// lookup in that activity's context.
	Bind(TT(PassesViewModelTypeReference())) with scoped<FragmentActivity>(AndroidLifecycleScope.multiItem).singleton {
		PassesViewModelImpl(
			passesRepository = instance(),
			userSession = instance()
		).by(context)
	}

	// The creators below build one model per fragment (fragmentScope) or per activity and hand it
	// to that owner's ViewModelProvider.
	Bind(TT(AdditionalProductsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = AdditionalProductsViewModelBinding)
	// Bind(TT(...)) binds the type captured by a type reference object, while bind<T>() reifies an
	// imported class. Either way each line registers one key, and Kodein rejects a second binding
	// of the same key unless overriding is allowed.
	bind<BenefitsBottomSheetViewModel>() with scoped(fragmentScope).singleton(creator = BenefitsBottomSheetViewModelBinding)
	Bind(TT(CardRegistrationViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = CardRegistrationViewModelBinding)
	bind<ChangePaymentMethodSelectionViewModel>() with scoped(fragmentScope).singleton(creator = ChangePaymentMethodSelectionViewModelBinding)
	Bind(TT(ClassFiltersViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ClassFiltersViewModelBinding)
	Bind(TT(ClubEntranceViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ClubEntranceViewModelBinding)
	bind<CourseDetailsViewModel>() with scoped(fragmentScope).singleton(creator = CourseDetailsViewModelBinding)
	bind<EditAccountViewModel>() with scoped(fragmentScope).singleton(creator = EditAccountViewModelBinding)
	Bind(TT(EndpointConfigViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = EndpointConfigViewModelBinding)
	bind<ExternalAppLoginViewModel>() with scoped(fragmentScope).singleton(creator = ExternalAppLoginViewModelBinding)
	bind<InboxDetailsViewModel>() with scoped(fragmentScope).singleton(creator = InboxDetailsViewModelBinding)
	bind<InboxItemsViewModel>() with scoped(fragmentScope).singleton(creator = InboxItemsViewModelBinding)
	Bind(TT(InvitationViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = InvitationViewModelBinding)
	bind<LoginViewModel>() with scoped(fragmentScope).singleton(creator = LoginViewModelBinding)
	Bind(TT(MainClubSelectionViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = MainClubSelectionViewModelBinding)
	bind<MenuViewModel>() with scoped(fragmentScope).singleton(creator = MenuViewModelBinding)
	Bind(TT(OfferSelectionViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = OfferSelectionViewModelBinding)
	bind<PassSelectionViewModel>() with scoped(fragmentScope).singleton(creator = PassSelectionViewModelBinding)
	Bind(TT(PaymentMethodSelectionViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = PaymentMethodSelectionViewModelBinding)
	Bind(TT(PersonalTrainersDetailsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = PersonalTrainersDetailsViewModelBinding)
	Bind(TT(PersonalTrainersViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = PersonalTrainersViewModelBinding)
	Bind(TT(PersonalTrainingViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = PersonalTrainingViewModelBinding)
	Bind(TT(ProductDetailsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProductDetailsViewModelBinding)
	Bind(TT(ProductsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProductsViewModelBinding)
	bind<ProfileAgreementsViewModel>() with scoped(fragmentScope).singleton(creator = ProfileAgreementsViewModelBinding)
	Bind(TT(ProfileDocumentsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProfileDocumentsViewModelBinding)
	Bind(TT(ProfileInstructorViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProfileInstructorViewModelBinding)
	Bind(TT(ProfileNotificationsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProfileNotificationsViewModelBinding)
	Bind(TT(ProfilePassesViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProfilePassesViewModelBinding)
	Bind(TT(ProfileProductsViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = ProfileProductsViewModelBinding)
	Bind(TT(PurchasesConfirmationViewModelTypeReference())) with scoped(fragmentScope).singleton(creator = PurchasesConfirmationViewModelBinding)
	bind<RegistrationViaBenefitsViewModel>() with scoped(fragmentScope).singleton(creator = RegistrationViaBenefitsViewModelBinding)
	bind<RegistrationViewModel>() with scoped(fragmentScope).singleton(creator = RegistrationViewModelBinding)
	bind<TrainingFiltersViewModel>() with scoped(fragmentScope).singleton(creator = TrainingFiltersViewModelBinding)
	// From here the creators passed are the *Factory objects. They are registered under the same
	// fragmentScope rule as the *Binding creators above, so each is still built at most once per
	// fragment context.
	bind<CartViewModel>() with scoped(fragmentScope).singleton(creator = CartViewModelFactory)
	bind<ConsentsInfoViewModel>() with scoped(fragmentScope).singleton(creator = ConsentsInfoViewModelFactory)
	bind<CreditCardRegistrationViewModel>() with scoped(fragmentScope).singleton(creator = CreditCardRegistrationViewModelFactory)
	bind<NotAcceptedAgreementsViewModel>() with scoped(fragmentScope).singleton(creator = NotAcceptedAgreementsViewModelFactory)
	bind<PassDetailsViewModel>() with scoped(fragmentScope).singleton(creator = PassDetailsViewModelFactory)
	bind<StatisticsViewModel>() with scoped(fragmentScope).singleton(creator = StatisticsViewModelFactory)

	// One per activity, shared by the fragments it hosts.
	bind<EntryActivityViewModel>() with scoped(appCompatActivityScope).singleton(creator = EntryActivityViewModelBinding)
	// Uses activityScope, a different scope object from the appCompatActivityScope on the line
	// above, so the two models are cached against different scope contexts.
	bind<YearlySummaryWrapViewModel>() with scoped(activityScope).singleton(creator = YearlySummaryWrapViewModelFactory)

}
