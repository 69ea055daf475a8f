package com.mibemex.mobile.dependencies.module

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.mibemex.mobile.presentation.common.base.BaseViewModelFactory
import com.mibemex.mobile.presentation.screen.dashboard.DashboardViewModelImpl
import com.mibemex.mobile.presentation.screen.passes.PassesViewModelImpl
import com.mibemex.mobile.presentation.screen.profile.ProfileViewModelImpl

import org.kodein.di.Kodein
import org.kodein.di.android.x.AndroidLifecycleScope
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

// Hands the already built model to the owner's ViewModelProvider, which keeps it for the owner's lifetime.
private fun <T : ViewModel> T.by(activity: FragmentActivity): T =
    ViewModelProviders.of(activity, BaseViewModelFactory({ this })).get(javaClass)

/**
 * With a Fragment owner the model is kept in that fragment's store, so sibling fragments of the
 * same activity each get their own. If the owner already holds a model of this class, get returns
 * it and the one just built is dropped.
 */
private fun <T : ViewModel> T.by(fragment: Fragment): T =
    ViewModelProviders.of(fragment, BaseViewModelFactory({ this })).get(javaClass)

private fun <T : ViewModel> T.by(appCompatActivity: AppCompatActivity): T =
    ViewModelProviders.of(appCompatActivity, BaseViewModelFactory({ this })).get(javaClass)

val viewModelModule = Kodein.Module("viewModelModule") {

	// One instance per FragmentActivity, released when that activity's lifecycle ends. Here
	// context is that activity, so all its fragments resolve the same model.
	bind<DashboardViewModelImpl>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
		DashboardViewModelImpl(
			api = instance(),
			userSession = instance(),
			memberNoticeInteractor = instance(),
			getInstructorInteractor = instance(),
			productsRepository = instance(),
			guestRepository = instance(),
			clubEntranceRepository = instance(),
			passesRepository = instance(),
			agreementsRepository = instance(),
			memberSurveyRepository = instance(),
			preferences = instance(),
			deepLinkUtils = instance(),
			state = instance(),
			errorHandler = instance()
		).by(context)
	}

	// Scoped per Fragment, with context being that fragment, so each fragment gets its own profile
	// model.
	bind<ProfileViewModelImpl>() with scoped<Fragment>(AndroidLifecycleScope).singleton {
		ProfileViewModelImpl(
			profileInteractor = instance(),
			refreshInteractor = instance(),
			getEntryPinInteractor = instance(),
			userSession = instance(),
			guestRepository = instance(),
			agreementsRepository = instance()
		).by(context)
	}

	// A plain singleton is built once for the whole container. Its owner is whichever
	// FragmentActivity the container resolves on first retrieval, and later retrievals reuse that
	// same model.
	bind<InstructorsViewModelImpl>() with singleton {
		InstructorsViewModelImpl(
			api = instance(),
			apiError = instance(),
			getInstructorInteractor = instance()
		).by(instance<FragmentActivity>())
	}

	// Resolves AppCompatActivity rather than FragmentActivity, so the container needs a binding
	// for that exact type.
	bind<InstructorDetailViewModelImpl>() with singleton {
		InstructorDetailViewModelImpl(
			dashboardState = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<ClubManagerViewModelImpl>() with singleton {
		ClubManagerViewModelImpl(
			api = instance(),
			apiError = instance()
		).by(instance<FragmentActivity>())
	}

	bind<ProductsViewModelImpl>() with singleton {
		ProductsViewModelImpl(
			productsRepository = instance()
		).by(instance<FragmentActivity>())
	}

	bind<ClassesViewModelImpl>() with singleton {
		ClassesViewModelImpl(
			getCurrentScheduleInteractor = instance()
		).by(instance<FragmentActivity>())
	}

	bind<GroupClassDetailViewModelImpl>() with singleton {
		GroupClassDetailViewModelImpl(
			dashboardState = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<FacilityMapViewModelImpl>() with singleton {
		FacilityMapViewModelImpl(
			getEntryPinInteractor = instance(),
			clubEntranceRepository = instance()
		).by(instance<FragmentActivity>())
	}

	bind<GuestPassViewModelImpl>() with singleton {
		GuestPassViewModelImpl(
			passesRepository = instance(),
			appConfig = instance(),
			outingRepository = instance()
		).by(instance<FragmentActivity>())
	}

	bind<MgmInviteFriendViewModelImpl>() with singleton {
		MgmInviteFriendViewModelImpl(
			userSession = instance(),
			agreementsRepository = instance(),
			mgmRepository = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<MgmRewardViewModelImpl>() with singleton {
		MgmRewardViewModelImpl().by(instance<FragmentActivity>())
	}

	bind<MgmProgramDetailViewModelImpl>() with singleton {
		MgmProgramDetailViewModelImpl().by(instance<FragmentActivity>())
	}

	bind<MgmReferPeopleStatusViewModelImpl>() with singleton {
		MgmReferPeopleStatusViewModelImpl(
			mgmRepository = instance(),
			mgmHelpers = instance(),
			externalLinksUtils = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<MgmReferPeopleFormViewModelImpl>() with singleton {
		MgmReferPeopleFormViewModelImpl(
			friendPeople = instance(),
			mgmRepository = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<MgmReferPeopleViewModelImpl>() with singleton {
		MgmReferPeopleViewModelImpl(
			mgmRepository = instance(),
			mgmHelpers = instance(),
			friendPeople = instance(),
			friendAlreadyRegistered = instance()
		).by(instance<AppCompatActivity>())
	}

	bind<PaymentGetOtpViewModelImpl>() with singleton {
		PaymentGetOtpViewModelImpl(
			paymentRepository = instance(),
			session = instance()
		).by(instance<FragmentActivity>())
	}

	// Owned by a Fragment, so this model is shared only within that fragment, not across its
	// activity.
	bind<PaymentOtpValidationViewModelImpl>() with singleton {
		PaymentOtpValidationViewModelImpl(
			phoneNumber = instance()
		).by(instance<Fragment>())
	}

	bind<CrossclubViewModelImpl>() with singleton {
		CrossclubViewModelImpl().by(instance<FragmentActivity>())
	}

	// Same per-activity scope as the dashboard model: one per FragmentActivity, shared by its
	// fragments.
	bind<PassesViewModelImpl>() with scoped<FragmentActivity>(AndroidLifecycleScope).singleton {
		PassesViewModelImpl(
			passesRepository = instance(),
			userSession = instance()
		).by(context)
	}

	bind<ClassMapViewModelImpl>() with singleton {
		ClassMapViewModelImpl().by(instance<FragmentActivity>())
	}

	bind<ClassesSearchViewModelImpl>() with singleton {
		ClassesSearchViewModelImpl().by(instance<AppCompatActivity>())
	}

}
