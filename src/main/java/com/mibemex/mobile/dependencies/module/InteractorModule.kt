/*
 * Registers all the app's interactors in one Kodein module, in two forms: a shared provider object
 * whose invoke builds the implementation, or an inline lambda that constructs it directly. Some
 * keys use bind<T>() with a reified type, and others use Bind(TT(...)) with a type token taken
 * from a TypeReference object. Dependencies such as Api or the source factories are resolved only
 * when an interactor is retrieved, so the order of these lines does not matter. Everything they
 * ask for must be bound in the same container by then, or that retrieval throws.
 */
package com.mibemex.mobile.dependencies.module

import com.mibemex.mobile.domain.GetInstructorInteractor
import com.mibemex.mobile.domain.GetInstructorInteractorImpl
import com.mibemex.mobile.domain.interactor.account.ChangePasswordInteractorImpl
import com.mibemex.mobile.domain.interactor.account.GetEntryPinInteractor
import com.mibemex.mobile.domain.interactor.account.GetEntryPinInteractorImpl
import com.mibemex.mobile.domain.interactor.account.GetProfileInteractorImpl
import com.mibemex.mobile.domain.interactor.account.RefreshProfileInteractor
import com.mibemex.mobile.domain.interactor.account.RefreshProfileInteractorImpl
import com.mibemex.mobile.domain.interactor.course.EnrollInCourseInteractor
import com.mibemex.mobile.domain.interactor.course.EnrollInCourseInteractorImpl
import com.mibemex.mobile.domain.interactor.course.GetCourseInteractor
import com.mibemex.mobile.domain.interactor.course.GetCourseInteractorImpl
import com.mibemex.mobile.domain.interactor.course.GetSuggestedCoursesInteractor
import com.mibemex.mobile.domain.interactor.course.GetSuggestedCoursesInteractorImpl
import com.mibemex.mobile.domain.interactor.course.LeaveCourseInteractor
import com.mibemex.mobile.domain.interactor.course.LeaveCourseInteractorImpl
import com.mibemex.mobile.domain.interactor.dashboard.MemberNoticeInteractor
import com.mibemex.mobile.domain.interactor.instructors.MyInstructorsInteractor
import com.mibemex.mobile.domain.interactor.invoice.MyInvoicesInteractor
import com.mibemex.mobile.domain.interactor.login.LoginSocialInteractorImpl
import com.mibemex.mobile.domain.interactor.notifications.MyNotificationsInteractor
import com.mibemex.mobile.domain.interactor.passes.MePassInteractor
import com.mibemex.mobile.domain.interactor.products.MyProductsInteractor
import com.mibemex.mobile.domain.interactor.products.MyRecommendedProductsInteractor
import com.mibemex.mobile.domain.interactor.schedule.GetClassesFiltersInteractor
import com.mibemex.mobile.domain.interactor.schedule.GetClassesFiltersInteractorImpl
import com.mibemex.mobile.domain.interactor.sign_up.MemberCheckInteractor
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * Each binding uses provider, so every retrieval builds a new interactor. Each is bound under the
 * interface its consumers ask for.
 */
val interactorModule = Kodein.Module("interactorModule") {
    // Bind with TT keys the binding on whatever type the TypeReference object captures instead of
    // a reified type parameter, so a consumer must request exactly that type or the lookup fails.
    Bind(TT(LoginInteractorTypeReference())) with provider(LoginInteractorProvider)
    Bind(TT(UpdateProfileInteractorTypeReference())) with provider(UpdateProfileInteractorProvider)
    bind<MyInstructorsInteractor>() with provider(MyInstructorsInteractorProvider)
    bind<MyProductsInteractor>() with provider(MyProductsInteractorProvider)
    bind<MyInvoicesInteractor>() with provider(MyInvoicesInteractorProvider)
    Bind(TT(AddAvatarInteractorTypeReference())) with provider(AddAvatarInteractorProvider)
    bind<MyRecommendedProductsInteractor>() with provider(MyRecommendedProductsInteractorProvider)
    // The key is the interface while the provider object returns the Impl type, which Kodein
    // accepts because the created value is a subtype of the bound type.
    bind<MemberNoticeInteractor>() with provider(MemberNoticeInteractorProvider)
    bind<MemberCheckInteractor>() with provider(MemberCheckInteractorProvider)
    bind<MePassInteractor>() with provider(MePassInteractorProvider)
    bind<MyNotificationsInteractor>() with provider(MyNotificationsInteractorProvider)
    // Inline lambdas call instance() with no type argument, so Kotlin infers it from the
    // constructor parameter, and changing that parameter's type silently changes which binding is
    // looked up.
    Bind(TT(LoginSocialInteractorTypeReference())) with provider { LoginSocialInteractorImpl(instance()) }
    // The profile interactors read the member repository, the others the api alone.
    Bind(TT(GetProfileInteractorTypeReference())) with provider { GetProfileInteractorImpl(instance()) }
    bind<RefreshProfileInteractor>() with provider { RefreshProfileInteractorImpl(instance()) }
    bind<GetEntryPinInteractor>() with provider { GetEntryPinInteractorImpl(instance()) }
    Bind(TT(ChangePasswordInteractorTypeReference())) with provider { ChangePasswordInteractorImpl(instance()) }
    bind<GetInstructorInteractor>() with provider { GetInstructorInteractorImpl(instance()) }
    bind<EnrollInCourseInteractor>() with provider { EnrollInCourseInteractorImpl(instance()) }
    bind<LeaveCourseInteractor>() with provider { LeaveCourseInteractorImpl(instance()) }
    bind<GetCourseInteractor>() with provider { GetCourseInteractorImpl(instance()) }
    bind<GetSuggestedCoursesInteractor>() with provider { GetSuggestedCoursesInteractorImpl(instance()) }
    // Each key may appear only once here, since Kodein rejects a second binding for the same key
    // when the container is built unless overriding is allowed.
    bind<GetClassesFiltersInteractor>() with provider { GetClassesFiltersInteractorImpl(instance()) }
}
