package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.repository.MergedRepository
import com.mibemex.mobile.data.repository.impl.CourseCategoriesRepository
import com.mibemex.mobile.data.repository.impl.MyActiveTrainingsRepository
import com.mibemex.mobile.data.repository.impl.MyTrainersRepository
import com.mibemex.mobile.data.repository.impl.ProfileRepository
import com.mibemex.mobile.data.repository.impl.SelectableRefreshApiRepository
import com.mibemex.mobile.data.repository.impl.SpecificTrainerRepository
import com.mibemex.mobile.data.repository.impl.SpecificTrainingRepository
import com.mibemex.mobile.data.repository.impl.TrainingsPerTrainerRepository
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.multiton
import org.kodein.di.generic.singleton

/**
 * Singletons here are built once per container on first retrieval. Multitons are built once per
 * distinct argument value and then reused, so callers with equal arguments share the same
 * repository and its state.
 */
val repositoryModule = Kodein.Module("repository") {

    bind<ProfileRepository>() with singleton(creator = ProfileRepositoryBinding)

    // One course repository per club of the member, merged into a single source
    bind<MergedRepository<CourseDto, List<CourseDto>>>() with multiton(creator = MergedCourseRepositoryBinding)

    bind<CourseCategoriesRepository>() with singleton(creator = CourseCategoriesRepositoryBinding)
    bind<MyTrainersRepository>() with singleton(creator = MyTrainersRepositoryBinding)
    // Callers must request exactly this generic type, because the concrete trainers class is not
    // bound under its own type.
    bind<SelectableRefreshApiRepository<TrainerDto, Long>>() with singleton(creator = SelectableRefreshTrainersRepositoryBinding)
    bind<SpecificTrainerRepository>() with multiton(creator = SpecificTrainerRepositoryBinding)
    bind<MyActiveTrainingsRepository>() with singleton(creator = MyActiveTrainingsRepositoryBinding)
    // Keyed by trainer id, like the single-trainer repository above it.
    bind<TrainingsPerTrainerRepository>() with multiton(creator = TrainingsPerTrainerRepositoryBinding)
    // Keyed by the trainer and training ids together.
    bind<SpecificTrainingRepository>() with multiton(creator = SpecificTrainingRepositoryBinding)
}
