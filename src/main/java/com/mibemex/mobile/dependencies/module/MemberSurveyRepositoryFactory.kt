/*
 * Creates a MemberSurveyRepository inside an Application-typed Kodein no-argument binding, with
 * one dependency resolved from the container.
 */
package com.mibemex.mobile.dependencies.module

import android.app.Application
import com.mibemex.mobile.data.repository.MemberSurveyRepository
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.generic.instance

/**
 * ParameterName only names the function type's parameter, so invoke's own parameter can keep the
 * name singleton.
 */
object MemberSurveyRepositoryFactory : (@ParameterName("singletonArgument") NoArgSimpleBindingKodein<Application>) -> MemberSurveyRepository {
    override operator fun invoke(singleton: NoArgSimpleBindingKodein<Application>): MemberSurveyRepository =
        MemberSurveyRepository(singleton.instance())
}
