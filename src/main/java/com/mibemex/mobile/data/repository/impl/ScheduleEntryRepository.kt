package com.mibemex.mobile.data.repository.impl

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibemex.mobile.data.api.callback.Resource
import com.mibemex.mobile.data.api.model.TrainerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.entity.BaseCourseType
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.schedule.ScheduleEntry
import com.mibemex.mobile.data.repository.Repository
import com.mibemex.mobile.domain.error.Error
import com.mibemex.mobile.domain.livedata.utils.map
import com.mibemex.mobile.utils.livedata.distinct
import com.mibemex.mobile.utils.livedata.observeOnce

/**
 * Repository for course listing schedules. Combines courses, trainers and clubs into a Collection of
 * [ScheduleEntry] items. Trainers of personal courses are refreshed after the courses were refreshed
 * successfully.
 */
class ScheduleEntryRepository(
    val coursesRepository: Repository<List<CourseDto>>,
    val trainersRepository: SelectableRefreshApiRepository<TrainerDto, Long>,
    val clubsRepository: Repository<List<Club>>
) : Repository<Collection<ScheduleEntry>> {

    //Map of trainer ids, instructor entities
    private val trainersById: LiveData<Map<Long, TrainerDto>> =
        trainersRepository.data.map { it.associateBy { trainerDto -> trainerDto.id!! } }.distinct()

    private val courses = coursesRepository.data
    private val clubs = clubsRepository.data

    /**
     * Entries appear only once both courses and trainers have values; clubs may still be null, and
     * then every clubInfo is null.
     */
    override val data: LiveData<Collection<ScheduleEntry>> = MediatorLiveData<Collection<ScheduleEntry>>().apply {
        //when courses change, always re-calculate schedule entries; nothing is emitted while others are not ready yet
        addSource(courses) { courses ->
            getCourseScheduleEntries(courses = courses)?.let {
                value = it
            }
        }

        //when trainer list changes, re-calculate entries
        addSource(trainersById) { trainersById ->
            getCourseScheduleEntries(trainers = trainersById)?.let {
                value = it
            }
        }

        //when club list changes, re-calculate entries
        addSource(clubs) { clubInfos ->
            getCourseScheduleEntries(clubInfos = clubInfos)?.let {
                value = it
            }
        }
    }

    override fun createLiveData(forceRefresh: Boolean): LiveData<Resource<Collection<ScheduleEntry>>> {
        //data is derived from other repositories, so no Resource is produced here
        return MutableLiveData()
    }

    override fun refresh(ignoreLifecycle: Boolean): LiveData<Error?> {
        val errorLiveData = MediatorLiveData<Error?>()

        val coursesErrorLiveData = coursesRepository.refresh()
        coursesErrorLiveData.observeOnce { error ->
            if (error == null) {
                // Only PERSONAL courses with a non-null id contribute trainer ids. A personal
                // course whose instructor has no id is skipped. No course data gives an empty
                // set.
                val instructorIds =
                    coursesRepository.data.value?.filter { it.id != null && it.courseStatus?.courseType?.type == BaseCourseType.PERSONAL }
                        ?.mapNotNull { it.instructor.id }
                        ?.toSet() ?: emptySet()
                //trigger refresh of trainers whenever courses were refreshed successfully, do nothing otherwise.
                val trainerErrorLiveData = trainersRepository.refresh(instructorIds)
                // The trainer result is attached only after courses succeed. The caller may
                // therefore see the courses' null first and the trainer error or null later.
                errorLiveData.addSource(trainerErrorLiveData) {
                    errorLiveData.value = it
                }
            }
        }

        // The courses result is forwarded directly, so a course failure still reaches the caller
        // although trainers are never refreshed.
        errorLiveData.addSource(coursesErrorLiveData) { error ->
            errorLiveData.value = error
        }

        return errorLiveData
    }

    private fun getCourseScheduleEntries(
        courses: Collection<CourseDto>? = this.courses.value,
        trainers: Map<Long, TrainerDto>? = this.trainersById.value,
        clubInfos: List<Club>? = this.clubs.value // may be null
    ): Collection<ScheduleEntry>? {
        if (courses == null) {
            return null
        }

        // Without a trainer map there is nothing to join, so no entries are produced yet.
        val trainers1 = trainers ?: return null

        // The instructor is null for courses whose trainer is missing from the map, such as
        // non-personal courses whose trainers were not requested.
        return courses.map { course ->
            ScheduleEntry(
                course = course,
                trainer = trainers1[course.instructor.id],
                clubInfo = clubInfos?.find { it.id == course.place.clubId }
            )
        }
    }

    override fun toString(): String {
        return "ScheduleEntryRepository(coursesRepository=$coursesRepository, trainersRepository=$trainersRepository, trainersById=${trainersById.value}, data=${data.value})"
    }
}
