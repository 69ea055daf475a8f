/*
 * Gives Kodein a runtime token for the MemberSurveyRepository type.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.data.repository.MemberSurveyRepository
import org.kodein.di.TypeReference

class MemberSurveyRepositoryTypeRef : TypeReference<MemberSurveyRepository>()
