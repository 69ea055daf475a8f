/*
 * Assembles a FiltersRepository inside an Application-typed Kodein no-argument binding. It pulls
 * seven values from the container: the clubs, member, active trainings and trainers repositories,
 * the classes filters interactor, the filters config cache and preferences. It then hands them all
 * to the constructor.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.cache.impl.FiltersConfigCache
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.TrainingDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.Member
import com.mibemex.mobile.data.preferences.Preferences
import com.mibemex.mobile.data.repository.FiltersRepository
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.interactor.schedule.GetClassesFiltersInteractor
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

object FiltersRepositoryFactory : (NoArgSimpleBindingKodein<Application>) -> FiltersRepository {
    override operator fun invoke(singleton: NoArgSimpleBindingKodein<Application>): FiltersRepository {
        // Dependencies are resolved in this order before being passed in constructor order
        val clubs: Repository<List<Club>> = singleton.instance()
        val interactor: GetClassesFiltersInteractor = singleton.instance()
        val member: Repository<Member?> = singleton.instance()
        // Only the binding registered under the "myActiveTrainings" tag matches here, not an
        // untagged binding of the same type.
        val activeTrainings: Repository<List<TrainingDto>> = singleton.instance(tag = "myActiveTrainings")
        val trainers: Repository<List<TrainerDto>> = singleton.instance()
        val cache: FiltersConfigCache = singleton.instance()
        val preferences: Preferences = singleton.instance()
        // Trainers goes third and member fifth, so argument positions do not mirror the
        // declaration order above; keep them matched to the constructor's parameters.
        return FiltersRepository(
            clubs, interactor, trainers,
            activeTrainings, member,
            cache, preferences
        )
    }
}
