/*
 * Converts network DTOs and responses into app entities and plain lists, mostly as extensions on
 * nullable receivers, so a missing response yields null, an empty list or an object with defaulted
 * fields instead of throwing. Dashboard conversion merges three course lists, fills in club names
 * from a separate club list, and reuses the product and promo-banner converters. Pass lists are
 * mapped, then reordered so closed passes come last. Class filter conversion rebuilds selection
 * flags from previously cached filters. The functions share no state and need no call order.
 */
package com.mibemex.mobile.data.api.utils

import com.mibemex.mobile.data.api.model.DashboardDto
import com.mibemex.mobile.data.api.model.DashboardProductDto
import com.mibemex.mobile.data.api.model.InvoiceDto
import com.mibemex.mobile.data.api.model.InvoicesDto
import com.mibemex.mobile.data.api.model.MyPassesDto
import com.mibemex.mobile.data.api.model.ProductDto
import com.mibemex.mobile.data.api.model.PromoBannerDto
import com.mibemex.mobile.data.api.model.course.CourseDto
import com.mibemex.mobile.data.api.model.dashboardWidget.PassDto
import com.mibemex.mobile.data.api.response.ClassesFiltersResponse
import com.mibemex.mobile.data.api.response.DictionariesResponse
import com.mibemex.mobile.data.api.response.GetMyProductsResponse
import com.mibemex.mobile.data.entity.Club
import com.mibemex.mobile.data.entity.DashboardOld
import com.mibemex.mobile.data.entity.Filters
import com.mibemex.mobile.data.entity.Invoice
import com.mibemex.mobile.data.entity.PromoBanner
import com.mibemex.mobile.data.entity.SelectedCategory
import com.mibemex.mobile.data.entity.SelectedClassesFilters
import com.mibemex.mobile.data.entity.SelectedInstructor
import com.mibemex.mobile.data.entity.pass.PassStatus
import com.mibemex.mobile.data.entity.payments.PaymentMethodType
import com.mibemex.mobile.data.entity.product.Product
import com.mibemex.mobile.data.entity.product.ProductOffer
import com.mibemex.mobile.data.entity.product.ProductOffer.ProductType
import org.threeten.bp.LocalDateTime

/**
 * Returns null when the receiver or its content is null; otherwise one Invoice per entry, in the
 * same order.
 */
fun InvoicesDto?.transformToInvoices() =
    this?.content?.map { it.transformToInvoice() }

/**
 * The DTO's drawDate becomes issueDate and its id becomes invoiceId.
 */
fun InvoiceDto.transformToInvoice() = Invoice(
    paidDate = paidDate,
    netValue = netValue,
    grossValue = grossValue,
    invoiceNumber = invoiceNumber,
    paid = paid,
    invoiceType = invoiceType,
    invoiceId = id,
    businessType = businessType,
    issueDate = drawDate,
)

/**
 * The short description falls back to an empty string for this source.
 */
fun ProductDto.transformToProduct(type: ProductType = ProductType.BUY): ProductOffer {
    // The type is stored as the enum constant's name, so the default gives "BUY".
    return ProductOffer(
        id = id,
        productId = productId,
        name = name,
        miniatureImageUrl = miniatureImageUrl,
        type = type.name,
        productType = productType,
        shortDescription = shortDescription ?: "",
        cyclic = cyclic,
        totalValue = totalValue,
        paymentStatus = paymentStatus,
        productStatus = productStatus,
        purchaseDate = purchaseDate,
        dateOfNextPayment = dateOfNextPayment,
        longDescription = longDescription,
        mainImageUrl = mainImageUrl,
        secondaryImageUrl = secondaryImageUrl,
        paymentMethod = paymentMethod,
        memberTrainingDetails = memberTrainingDetails,
    )
}

// Fills in the club name of each course from the matching club, if any.
private fun List<CourseDto>?.withClubNames(clubs: List<Club>?): List<CourseDto> {
    // A null course list gives an empty list. A null club list, or no club with a matching id,
    // keeps the course unchanged; the first matching club wins if ids repeat.
    return this?.map { course ->
        clubs?.find { it.id == course.place.clubId }?.let {
            course.copy(clubName = it.name)
        } ?: course
    }.orEmpty()
}

/**
 * A null dashboard still yields a DashboardOld: courses is empty, promoBanner holds null url and
 * redirect, and the other fields are null.
 */
fun DashboardDto?.transformToDashboard(clubsList: List<Club>?) = DashboardOld(
    memberDetails = this?.memberDetails,
    memberTrainers = this?.memberTrainers,
    courses = (arrayListOf<CourseDto>().apply {
        // The label is needed because inside apply the bare this is the ArrayList; lists are
        // appended in the order reserved, substituted, recommended.
        addAll(this@transformToDashboard?.reservedClasses.withClubNames(clubsList))
        addAll(this@transformToDashboard?.substitutedClasses.withClubNames(clubsList))
        addAll(this@transformToDashboard?.recommendedClasses.withClubNames(clubsList))
    }),
    products = this?.products?.map {
        // Dashboard products always get the default BUY type.
        it.transformToProduct()
    },
    promoBanner = this?.promoBanner?.transformToPromoBanner(),
    pin = this?.pin,
)

/**
 * Unlike the ProductDto version, a missing short description becomes "-", and the miniature image
 * is taken from secondaryImageUrl.
 */
fun DashboardProductDto.transformToProduct(type: ProductType = ProductType.BUY): ProductOffer {
    return ProductOffer(
        id = id,
        productId = productId,
        name = name,
        miniatureImageUrl = secondaryImageUrl,
        type = type.name,
        shortDescription = shortDescription ?: "-",
        longDescription = longDescription,
        mainImageUrl = mainImageUrl,
        secondaryImageUrl = secondaryImageUrl,
        cyclic = cyclic,
        gross = gross,
        medicalProductInfo = medicalProductInfo
    )
}

fun Product.transformToProductList() = offers

/**
 * Id and start date must both match, so one course repeated at different times is told apart;
 * returns the first match or null.
 */
fun List<CourseDto>.extractSingleCourse(courseId: Long?, startDate: LocalDateTime?): CourseDto? {
    return this.find { it.id == courseId && it.startDate == startDate }
}

/**
 * A null response or content yields null; every item gets the same type.
 */
fun GetMyProductsResponse?.transformToProducts(type: ProductType = ProductType.BUY) =
    this?.content?.map { it.transformToProduct(type) }

/**
 * Always returns a banner, even for a null receiver, whose fields are then both null.
 */
fun PromoBannerDto?.transformToPromoBanner() = PromoBanner(
    url = this?.url,
    redirectUrl = this?.redirectUrl
)

// Closed passes are sorted after all others.
fun MyPassesDto?.transformToMyPasses(): List<PassDto>? = this?.content
    ?.map { it.transformToPass() }
    ?.sortedWith(Comparator { p1, p2 ->
        if (p1.passStatus == PassStatus.CLOSED.value && p2.passStatus != PassStatus.CLOSED.value) {
            1
        } else if (p1.passStatus != PassStatus.CLOSED.value && p2.passStatus == PassStatus.CLOSED.value) {
            -1
        } else {
            // sortedWith is stable, so returning 0 within a group keeps incoming order: [closed A,
            // active B, closed C] becomes [B, A, C].
            0
        }
    })

/**
 * Maps the API-model PassDto to the dashboard-widget PassDto, defaulting id to 0, status to ACTIVE
 * and payment method to DIRECT_DEBIT. Named arguments are mixed with positional nulls, so each
 * null must sit at its parameter's exact position in the constructor.
 */
fun com.mibemex.mobile.data.api.model.PassDto?.transformToPass(): PassDto = PassDto(
    id = this?.id ?: 0L,
    passName = this?.passName,
    passType = this?.passType,
    passStatus = this?.passStatus?.value ?: PassStatus.ACTIVE.value,
    paymentStatus = this?.paymentStatus?.name,
    paymentMethod = this?.paymentMethod ?: PaymentMethodType.DIRECT_DEBIT.value,
    null,
    monthlyFee = this?.monthlyFee,
    debtAmount = this?.debtAmount,
    null,
    fromDay = this?.fromDay,
    dateOfNextPayment = this?.dateOfNextPayment,
    null,
    clubNames = this?.clubNames,
    priceDuringFreeze = this?.priceDuringFreeze,
    null,
    actions = this?.actions,
    null,
    null,
    null,
    null,
    allClubsAccess = this?.allClubsAccess,
    null,
    null,
    null,
    null,
    contract = this?.contract,
    null,
    null,
    null,
    endDate = this?.endDate,
    null,
    null,
    null,
    null,
    null,
    null,
)

/**
 * Keeps each entry's value in order; a null receiver or content yields an empty list.
 */
fun DictionariesResponse?.transformToDictionaries(): List<String> {
    val dictionaries = arrayListOf<String>()
    this?.content?.forEach {
        dictionaries.add(it.value)
    }
    return dictionaries
}

/**
 * Every instructor and category starts unselected; with cached filters an item is selected when
 * its id is cached, so cached instructor ids [3] against instructors 1 and 3 select only 3.
 * Without cached filters nothing is selected.
 */
fun ClassesFiltersResponse.transformToClassesFilters(cachedFilters: Filters?): SelectedClassesFilters {
    val instructors = instructors.map {
        SelectedInstructor(it, false)
    }
    val cachedInstructors = cachedFilters?.instructors?.map { it.id }
    cachedInstructors?.let {
        instructors.forEach { instructor ->
            instructor.selected = cachedInstructors.contains(instructor.instructor.id)
        }
    }
    val categories = categories.map {
        SelectedCategory(it, false)
    }
    // Categories are compared with cached ids directly, while instructors are compared with the
    // ids of cached instructor objects.
    val cachedCategories = cachedFilters?.classCategoryIds
    cachedCategories?.let {
        categories.forEach { category ->
            category.selected = cachedCategories.contains(category.category.id)
        }
    }
    return SelectedClassesFilters(
        categories,
        instructors
    )
}
