/*
 * Nested ActionType objects that instructor list rows pass back with a trainer to select which
 * navigation the screen performs.
 */
package com.mibemex.mobile.presentation.screen.profile.instructor

import com.mibemex.mobile.presentation.common.base.list.ActionType

sealed class InstructorActionType {
    object NAVIGATE_TO_INSTRUCTOR_DETAILS : ActionType()
    object NAVIGATE_TO_INSTRUCTORS_TRAINING_PACKS : ActionType()
    object NAVIGATE_TO_FILTERED_SCHEDULE : ActionType()
}
