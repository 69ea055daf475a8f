/*
 * Subclassing TypeReference keeps the MemberSurveyRepository type available to Kodein at runtime,
 * as an object.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.MemberSurveyRepository
import org.kodein.di.TypeReference

class SingletonMemberSurveyRepositoryTypeRef : TypeReference<MemberSurveyRepository>()
