/*
 * Checks that the dependency container can build what the screens need. Each type is resolved in
 * the context it is used from: a fragment, an activity, no context at all, or the application.
 * Every lookup goes through resolves, so a failure is recorded and the next lookup still runs. One
 * assertion at the end compares the recorded failures with an empty list. Lookups that need a tag
 * or factory arguments are grouped in keyedLookups, and these resolve against the application
 * context.
 */
package com.mibemex.mobile.dependencies

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.mibemex.mobile.AppTest
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.FiltersRepository
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.apprate.RateModuleStorage
import com.mibemex.mobile.domain.factory.AllInstructorsSourceFactory
import com.mibemex.mobile.presentation.common.base.ErrorHandler
import com.mibemex.mobile.presentation.common.base.ViewRouter
import com.mibemex.mobile.presentation.screen.EntryActivityViewModel
import com.mibemex.mobile.presentation.screen.basket.PurchasesConfirmationViewModel
import com.mibemex.mobile.presentation.screen.club_entrance.ClubEntranceViewModel
import com.mibemex.mobile.presentation.screen.course.CourseDetailsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.DashboardViewModel
import com.mibemex.mobile.presentation.screen.dashboard.consents_info.ConsentsInfoViewModel
import com.mibemex.mobile.presentation.screen.dashboard.inbox.InboxItemsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.inbox.inbox_details.InboxDetailsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.not_accepted_agreements.NotAcceptedAgreementsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.statistics.StatisticsViewModel
import com.mibemex.mobile.presentation.screen.dashboard.yearly_summary_wrap.YearlySummaryWrapViewModel
import com.mibemex.mobile.presentation.screen.invitation.InvitationViewModel
import com.mibemex.mobile.presentation.screen.login.external_app_login.ExternalAppLoginViewModel
import com.mibemex.mobile.presentation.screen.login.login.LoginViewModel
import com.mibemex.mobile.presentation.screen.passes.PassesViewModel
import com.mibemex.mobile.presentation.screen.passes.additional_products.AdditionalProductsViewModel
import com.mibemex.mobile.presentation.screen.passes.main_club_selection.MainClubSelectionViewModel
import com.mibemex.mobile.presentation.screen.passes.offer_selection.OfferSelectionViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_cart.CartViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_details.PassDetailsViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_details.card_registration.CreditCardRegistrationViewModel
import com.mibemex.mobile.presentation.screen.passes.pass_selection.PassSelectionViewModel
import com.mibemex.mobile.presentation.screen.payments.card_registration.CardRegistrationViewModel
import com.mibemex.mobile.presentation.screen.payments.change_payment_method.ChangePaymentMethodSelectionViewModel
import com.mibemex.mobile.presentation.screen.payments.payment_method_selection.PaymentMethodSelectionViewModel
import com.mibemex.mobile.presentation.screen.persoanl_training.PersonalTrainingViewModel
import com.mibemex.mobile.presentation.screen.persoanl_training.details.PersonalTrainersDetailsViewModel
import com.mibemex.mobile.presentation.screen.persoanl_training.training_filters.TrainingFiltersViewModel
import com.mibemex.mobile.presentation.screen.personal_trainers_purchase_process.PersonalTrainersViewModel
import com.mibemex.mobile.presentation.screen.products.ProductsViewModel
import com.mibemex.mobile.presentation.screen.products.product_details.ProductDetailsViewModel
import com.mibemex.mobile.presentation.screen.profile.ProfileViewModel
import com.mibemex.mobile.presentation.screen.profile.account.EditAccountViewModel
import com.mibemex.mobile.presentation.screen.profile.agreements.ProfileAgreementsViewModel
import com.mibemex.mobile.presentation.screen.profile.document.ProfileDocumentsViewModel
import com.mibemex.mobile.presentation.screen.profile.endpoint_config.EndpointConfigViewModel
import com.mibemex.mobile.presentation.screen.profile.instructor.ProfileInstructorViewModel
import com.mibemex.mobile.presentation.screen.profile.notification.ProfileNotificationsViewModel
import com.mibemex.mobile.presentation.screen.profile.passes.ProfilePassesViewModel
import com.mibemex.mobile.presentation.screen.profile.products.ProfileProductsViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.BenefitsBottomSheetViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.menu.MenuViewModel
import com.mibemex.mobile.presentation.screen.purchasing_process.registration_via_benefits.RegistrationViaBenefitsViewModel
import com.mibemex.mobile.presentation.screen.registration.RegistrationViewModel
import com.mibemex.mobile.presentation.screen.schedule.TrainerChallenge
import com.mibemex.mobile.presentation.screen.schedule.class_filters.ClassFiltersViewModel
import com.mibemex.mobile.ratemodule.RateModuleController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.kodein.di.DKodein
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.M
import org.kodein.di.generic.instance
import org.kodein.di.generic.on
import org.robolectric.Robolectric
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/** Every screen finds its view model, and what that asks for, in the container, in its own context. */
class ContainerTest : AppTest() {

    /**
     * These are resolved with a fragment as the context. Resolving a type builds it together with
     * all its dependencies, so a missing binding anywhere below it is reported under this type's
     * name.
     */
    private val screenViewModels = listOf(
        AdditionalProductsViewModel::class, BenefitsBottomSheetViewModel::class, CardRegistrationViewModel::class,
        CartViewModel::class, ChangePaymentMethodSelectionViewModel::class, ClassFiltersViewModel::class,
        ClubEntranceViewModel::class, ConsentsInfoViewModel::class, CourseDetailsViewModel::class,
        CreditCardRegistrationViewModel::class, DashboardViewModel::class, EditAccountViewModel::class,
        EndpointConfigViewModel::class, EntryActivityViewModel::class, ExternalAppLoginViewModel::class,
        InboxDetailsViewModel::class, InboxItemsViewModel::class, InvitationViewModel::class, LoginViewModel::class,
        MainClubSelectionViewModel::class, MenuViewModel::class, NotAcceptedAgreementsViewModel::class,
        OfferSelectionViewModel::class, PassDetailsViewModel::class, PassSelectionViewModel::class,
        PaymentMethodSelectionViewModel::class, PersonalTrainersDetailsViewModel::class,
        PersonalTrainersViewModel::class, PersonalTrainingViewModel::class, ProductDetailsViewModel::class,
        ProductsViewModel::class, ProfileAgreementsViewModel::class, ProfileDocumentsViewModel::class,
        ProfileInstructorViewModel::class, ProfileNotificationsViewModel::class, ProfilePassesViewModel::class,
        ProfileProductsViewModel::class, ProfileViewModel::class, PurchasesConfirmationViewModel::class,
        RegistrationViaBenefitsViewModel::class, RegistrationViewModel::class, StatisticsViewModel::class,
        TrainingFiltersViewModel::class, YearlySummaryWrapViewModel::class, ErrorHandler::class
    )

    /**
     * These are resolved with the activity as the context. DashboardViewModel,
     * EntryActivityViewModel and ErrorHandler are also in the fragment list, so each must resolve
     * in both contexts.
     */
    private val activityScoped = listOf(
        DashboardViewModel::class, PassesViewModel::class, EntryActivityViewModel::class,
        RateModuleController::class, RateModuleStorage::class, ErrorHandler::class
    )

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty on every
     * run.
     */
    private val unresolved = mutableListOf<String>()

    /**
     * The name and the exception are recorded as one line. Only Exception is caught, so an Error
     * thrown while building a type still ends the test at once.
     */
    private fun resolves(name: String, lookup: () -> Any) {
        try { lookup() } catch (e: Exception) { unresolved += "$name: $e" }
    }

    @Test
    fun everyScreenResolvesItsViewModelAndRepositories() {
        // The activity is built and set up, so the activity and fragment contexts have a real
        // lifecycle and host.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment before any lookup runs. It is added only by tag and has
        // no container view.
        activity.supportFragmentManager.beginTransaction().add(fragment, "screen").commitNow()
        // on binds the context that context-aware bindings receive. direct resolves right away, so
        // a missing binding throws inside resolves and not at some later use.
        val onFragment = dependencies.on(fragment).direct
        val onActivity = dependencies.on(activity).direct

        // TT wraps the runtime Class as a type token, which lets one loop look up types that are
        // known here only as KClass values.
        screenViewModels.forEach { type -> resolves("fragment ${type.simpleName}") { onFragment.Instance(TT(type.java)) } }
        activityScoped.forEach { type -> resolves("activity ${type.simpleName}") { onActivity.Instance(TT(type.java)) } }
        // ViewRouter and the current LocalDateTime are looked up with no context bound.
        resolves("ViewRouter") { dependencies.direct.instance<ViewRouter>() }
        resolves("now") { dependencies.direct.instance<LocalDateTime>() }
        keyedLookups(dependencies.on(app).direct)

        // Comparing against an empty list makes a failing run print every recorded name and
        // exception together.
        assertEquals(emptyList<String>(), unresolved)
    }

    /** The tagged and keyed lookups of the schedule, filters, trainer and course screens. */
    private fun keyedLookups(kodein: DKodein) = with(kodein) {
        // filters is the tag the binding is registered under. An untagged FiltersRepository lookup
        // would not match it.
        resolves("filters") { instance<FiltersRepository>(tag = "filters") }
        resolves("trainer challenge") { instance<Repository<TrainerChallenge>>() }
        // Passing a ChronoUnit argument selects a factory binding that takes a ChronoUnit and
        // returns a LiveData of ZonedDateTime.
        resolves("hourly time") { instance<ChronoUnit, LiveData<ZonedDateTime>>(arg = ChronoUnit.HOURS) }
        // M packs several values into one multi-argument key. The declared variable type tells
        // instance which Repository to look for.
        resolves("schedule entries") { val r: Repository<Collection<ScheduleEntry>> = instance(arg = M(1L, YearMonth.now())); r }
        // The binding is matched by the types of its arguments: a Long, a LocalDateTime and a
        // Long. The values are only passed on to its factory.
        resolves("course") { val r: Repository<CourseDto> = instance(arg = M(1L, LocalDateTime.now(), 1081L)); r }
        resolves("trainer") { val r: Repository<TrainerDto> = instance(arg = 11L); r }
        // Here the first argument is a tag. The tags trainingsPerTrainer and myActiveTrainings
        // tell apart two bindings that share the type Repository of List of TrainingDto.
        resolves("trainings per trainer") { val r: Repository<List<TrainingDto>> = instance("trainingsPerTrainer", arg = 11L); r }
        // This one is tagged but takes no argument, so it is a plain binding rather than a
        // factory.
        resolves("my active trainings") { instance<Repository<List<TrainingDto>>>("myActiveTrainings") }
        resolves("training") { val r: Repository<TrainingDto> = instance(arg = M(11L, 8001L)); r }
        // The two type parameters name the argument type, a Set of Long, and the type that is
        // produced.
        resolves("instructors") { instance<Set<Long>, AllInstructorsSourceFactory>(arg = setOf(1L)) }
    }
}
