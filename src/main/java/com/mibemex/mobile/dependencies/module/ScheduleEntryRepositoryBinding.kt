/*
 * Kodein factory binding that builds a ScheduleEntryRepository for a given club id and YearMonth.
 * It bundles both arguments into a Multi2, asks the container for the factory tagged "schedule"
 * that yields a Repository<List<CourseDto>>, and applies it to that pair. The course repository is
 * then combined with the untagged trainer and club list repositories.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.data.repository.impl.ScheduleEntryRepository
import com.mibemex.mobile.data.repository.impl.SelectableRefreshApiRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.Multi2
import org.kodein.di.Typed
import org.kodein.di.bindings.SimpleBindingKodein
import org.threeten.bp.YearMonth

internal object ScheduleEntryRepositoryBinding : (SimpleBindingKodein<*>, Long, YearMonth) -> ScheduleEntryRepository {
    override fun invoke(it: SimpleBindingKodein<*>, clubId: Long, yearMonth: YearMonth): ScheduleEntryRepository {
        val receiver = it  as DKodeinAware
        // The "schedule" repository is a multiton keyed by club id and month
        val argument: Typed<Multi2<Long, YearMonth>> = Multi2(clubId, yearMonth, TT<Multi2<Long, YearMonth>>())
        // Factory returns a function, which is applied at once to the bundled pair to get that
        // club's and month's course repository.
        val repository = receiver.dkodein.Factory(argument.type, TT<Repository<List<CourseDto>>>(), "schedule")(argument.value)
        // The trainers and the clubs of the entries come from the two untagged lookups.
        return ScheduleEntryRepository(repository, receiver.dkodein.Instance(TT<SelectableRefreshApiRepository<TrainerDto, Long>>(), null), receiver.dkodein.Instance(TT<Repository<List<Club>>>(), null))
    }
}
