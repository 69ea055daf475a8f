/*
 * Declares a Kodein module that registers how each repository is built and shared. Bindings marked
 * singleton keep one lazily built instance per container. Bindings scoped to applicationScope keep
 * their instance in that scope's registry. Multiton bindings build and cache one instance per
 * distinct argument value or argument combination. Tags let one type be bound twice, so a lookup
 * needs the matching tag and argument types to reach the intended binding.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.dependencies.applicationScope
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.multiton
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton

/**
 * This is a lambda with Kodein.Builder as receiver, so it registers nothing until it is applied to
 * a builder, and no repository is constructed until it is first requested.
 */
val repositoryModule: Kodein.Builder.() -> Unit = {
    bind<ContentRepository>() with scoped(applicationScope).singleton {
        ContentRepository()
    }
    bind<GalleryPictureRepository>() with scoped(applicationScope).singleton {
        GalleryPictureRepository()
    }
    bind<AppHelpItemRepository>() with singleton {
        // This is a plain singleton, unlike its scoped neighbours, so its lifetime follows the
        // container rather than applicationScope.
        AppHelpItemRepository()
    }
    bind<TrainingDaySetStatusRepository>() with multiton { id: String ->
        TrainingDaySetStatusRepository(id)
    }
    bind<TrainingDaySetSectionStatusRepository>() with scoped(applicationScope).singleton {
        // One instance is shared here, unlike the TrainingDaySetStatusRepository multiton above,
        // which caches per id: two requests with "a" return the same object, while "b" builds a
        // new one.
        TrainingDaySetSectionStatusRepository()
    }
    bind<GalleryPictureRepository>(tag = "filters") with scoped(
        applicationScope
    ).singleton {
        // This instance is separate from the untagged GalleryPictureRepository, and a lookup
        // without tag "filters" resolves to the other one.
        GalleryPictureRepository("filters")
    }
    bind<TrainingDayStatusRepository>() with multiton { id: String -> TrainingDayStatusRepository(id) }
    bind<TrainingDaySetStatusRepository>(tag = "schedule") with multiton { id: String, date: String ->
        TrainingDaySetStatusRepository(id, date)
    }
    bind<TrainingExerciseDetailRepository>() with multiton { trainingId: String, dayId: String, exerciseId: String ->
        TrainingExerciseDetailRepository(
            trainingId,
            dayId,
            exerciseId
        )
    }
    bind<TrainingDetailRepository>() with multiton { id: String ->
        TrainingDetailRepository(
            id
        )
    }
    bind<MainTrainingRepository>() with singleton { MainTrainingRepository() }
    bind<TrainingExerciseRepository>() with singleton { TrainingExerciseRepository() }
    bind<TrainingDayListRepository>() with singleton {
        TrainingDayListRepository()
    }
    bind<TrainingDaySetExerciseRepository>() with multiton { id: String ->
        TrainingDaySetExerciseRepository(
            id
        )
    }
    bind<MyActiveTrainingsRepository>(tag = "myActiveTrainings") with singleton {
        // This module offers this type only under the myActiveTrainings tag, so an untagged lookup
        // does not match it.
        MyActiveTrainingsRepository()
    }
    bind<TrainingsPerTrainerRepository>(tag = "trainingsPerTrainer") with multiton { id: String ->
        TrainingsPerTrainerRepository(id)
    }

    /**
     * Trainer
     * */
    bind<TrainerTrainingsRepository>() with multiton { trainerId: String, id: String ->
        TrainerTrainingsRepository(trainerId, id)
    }
    bind<TrainerTrainingRepository>() with multiton { trainerId: String, id: String ->
        TrainerTrainingRepository(trainerId, id)
    }
    bind<TrainingExpirationInfoRepository>() with singleton { TrainingExpirationInfoRepository() }
    bind<DeviceRegistrationRepository>() with scoped(applicationScope).singleton {
        DeviceRegistrationRepository()
    }
    bind<PackageRepository>() with scoped(applicationScope).singleton { PackageRepository() }
    bind<TrainerProfileRepository>() with scoped(applicationScope).singleton { TrainerProfileRepository() }
    bind<TrainingDaySetPresentationRepository>() with scoped(applicationScope).singleton {
        // Like the other scoped bindings, one instance is reused within applicationScope's
        // context.
        TrainingDaySetPresentationRepository()
    }

    bind<UserSettingsRepository>() with singleton { UserSettingsRepository() }
    bind<PracticeMapRepository>() with scoped(applicationScope).singleton { PracticeMapRepository() }
    bind<NavigationRepository>() with scoped(applicationScope).singleton { NavigationRepository() }
    bind<ResponseRepository>() with scoped(applicationScope).singleton { ResponseRepository() }
    bind<TrainersRepository>() with scoped(applicationScope).singleton { TrainersRepository() }
}
