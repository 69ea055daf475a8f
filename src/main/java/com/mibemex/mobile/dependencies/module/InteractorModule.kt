package com.mibemex.mobile.dependencies.module

import org.kodein.di.Kodein
import org.kodein.di.generic.provider

/**
 * Each binding uses provider, so every retrieval builds a new interactor. bind() without a type
 * registers it under the concrete Impl class each provider returns.
 */
val interactorModule = Kodein.Module("interactorModule") {
    bind() from provider(LoginInteractorProvider)
    bind() from provider(UpdateProfileInteractorProvider)
    bind() from provider(MyInstructorsInteractorProvider)
    bind() from provider(MyProductsInteractorProvider)
    bind() from provider(MyInvoicesInteractorProvider)
    bind() from provider(AddAvatarInteractorProvider)
    bind() from provider(MyRecommendedProductsInteractorProvider)
    bind() from provider(MemberNoticeInteractorProvider)
    bind() from provider(MemberCheckInteractorProvider)
    bind() from provider(MePassInteractorProvider)
    bind() from provider(MyNotificationsInteractorProvider)
}
