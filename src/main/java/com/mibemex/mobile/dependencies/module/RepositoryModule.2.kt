/*
 * Declares the Kodein module named repository, which maps repository types to creator functions
 * under three lifetimes. A singleton binding builds one instance on first request. A multiton
 * binding builds and keeps one instance per distinct argument, such as a trainer id, a Member or a
 * Multi2 of club id and YearMonth. A scoped singleton lasts as long as the application or activity
 * scope. A lookup reaches a binding only with the same type, tag and argument type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.MergedRepository
import com.mibemex.mobile.data.repository.impl.CourseCategoriesRepository
import com.mibemex.mobile.data.repository.impl.SelectableRefreshApiRepository
import com.mibemex.mobile.dependencies.activityScope
import com.mibemex.mobile.dependencies.applicationScope
import org.kodein.di.Kodein
import org.kodein.di.Multi2
import org.kodein.di.TT
import org.kodein.di.generic.bind
import org.kodein.di.generic.multiton
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import org.threeten.bp.YearMonth

/**
 * Nothing here can be retrieved until this module is imported into a Kodein container; each
 * creator resolves its own dependencies from that container when it first runs.
 */
val repositoryModule = Kodein.Module("repository") {

    // TT uses the type captured by the TypeRef object, generic arguments included, as the binding
    // key; the instance comes from ProfileRepositoryBinding.
    Bind(TT(MemberRepositoryTypeRef())) with singleton(creator = ProfileRepositoryBinding)

    // One course repository per club of the member, merged into a single source
    bind<MergedRepository<CourseDto, List<CourseDto>>>() with multiton(creator = MergedCourseRepositoryBinding)

    // The key is a plain class, so instance<CourseCategoriesRepository>() finds this binding.
    bind<CourseCategoriesRepository>() with singleton(creator = CourseCategoriesRepositoryBinding)
    Bind(TT(TrainerDtoListRepositoryTypeRef())) with singleton(creator = MyTrainersRepositoryBinding)
    bind<SelectableRefreshApiRepository<TrainerDto, Long>>() with singleton(creator = SelectableRefreshTrainersRepositoryBinding)
    // Keyed by trainer id: asking for id 12 twice returns the same SpecificTrainerRepository,
    // while id 13 creates a second one.
    Bind(TT(TrainerDtoRepositoryTypeRef())) with multiton(creator = SpecificTrainerRepositoryBinding)
    // Both tagged bindings are found only when the lookup passes the same tag string; an untagged
    // lookup of either type misses them.
    Bind(TT(TrainingDtoListRepositoryAltTypeRef()), tag = "myActiveTrainings") with singleton(creator = MyActiveTrainingsRepositoryBinding)
    Bind(TT(TrainingDtoListRepositoryTypeRef()), tag = "trainingsPerTrainer") with multiton(creator = TrainingsPerTrainerRepositoryBinding)
    // SpecificTrainingRepositoryBinding takes two Longs, so SpecificTrainingMultiAdapter adapts it
    // to the one-argument creator that multiton accepts.
    Bind(TT(TrainingDtoRepositoryTypeRef())) with multiton(creator = SpecificTrainingMultiAdapter(SpecificTrainingRepositoryBinding))
    // Keyed by club id, date and course id together.
    Bind(TT(CourseDtoRepositoryTypeRef())) with multiton(creator = SpecificCourseScheduleMultiAdapter(SpecificCourseScheduleRepositoryCreator))

    // Clubs use the same split: a singleton for the list and a multiton for a single club.
    Bind(TT(ClubListRepositoryTypeRef())) with singleton(creator = ClubsRepositoryFactory)
    Bind(TT(ClubRepositoryTypeRef())) with multiton(creator = SpecificClubRepositoryFactory)
    Bind(TT(MultitonCoursesRepositoryTypeRef())) with multiton(creator = CoursesRepositoryFactory)
    // The courses of one club and month, keyed by both together.
    Bind(TT(CourseDtoListRepositoryAltTypeRef()), tag = "schedule") with multiton { key: Multi2<Long, YearMonth> ->
        CourseScheduleRepositoryFactory(this, key.a1, key.a2)
    }
    // The key has the same shape as the schedule binding: the same club in two different months
    // gives two instances, and a repeated pair reuses the first.
    Bind(TT(ScheduleEntryCollectionRepositoryTypeRef())) with multiton { key: Multi2<Long, YearMonth> ->
        ScheduleEntryRepositoryBinding(this, key.a1, key.a2)
    }

    // One per application, whichever activity or fragment asks.
    Bind(TT(SingletonPassesRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = PassesRepositoryBinding)
    Bind(TT(SingletonProductsRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = ProductsRepositoryFactory)
    Bind(TT(SingletonClubEntranceRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = ClubEntranceRepositoryBinding)
    Bind(TT(SingletonGuestRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = GuestRepositoryBinding)
    Bind(TT(SingletonMemberSurveyRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = MemberSurveyRepositoryFactory)
    Bind(TT(SingletonMgmRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = MgmRepositoryBinding)
    Bind(TT(SingletonBenefitPartnersRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = BenefitPartnersRepositoryBinding)
    Bind(TT(SingletonStatisticsRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = StatisticsRepositoryFactory)
    Bind(TT(SingletonInboxItemsRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = InboxItemsRepositoryFactory)
    // Tagged as filters, so lookups must pass that tag as well as the type.
    Bind(TT(SingletonFiltersRepositoryTypeRef()), tag = "filters") with scoped(applicationScope).singleton(creator = FiltersRepositoryFactory)
    Bind(TT(SingletonMemberCourseRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = MemberCourseRepositoryBinding)
    // Also application-scoped, although its type ref lacks the Singleton prefix used by its
    // neighbours.
    Bind(TT(TrainerChallengeRepositoryTypeRef())) with scoped(applicationScope).singleton(creator = TrainerChallengeLiveDataRepositoryBinding)
    // One per activity, like the DashboardState it is built with.
    Bind(TT(SingletonAgreementsRepositoryTypeRef())) with scoped(activityScope).singleton(creator = AgreementsRepositoryBinding)
}
