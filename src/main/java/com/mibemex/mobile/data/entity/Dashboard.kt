/*
 * Holds the dashboard state (guest flag, member, product offers, widgets) and decides whether the
 * current widget list differs from a cached one in anything shown. The check runs in a fixed
 * order: a missing or resized list first, then, for each widget, its details, its classes and its
 * remaining content fields. The first difference returns true and logs a case tag under
 * "data_changed". Only widgets is a var, so the result depends on what it holds when the method is
 * called.
 */
package com.mibemex.mobile.data.entity

import android.util.Log
import com.mibemex.mobile.data.api.model.dashboardWidget.DashboardWidgetDto
import com.mibemex.mobile.data.entity.product.ProductOffer

/**
 * As a data class, equals, hashCode and copy are generated from all four constructor properties,
 * including the mutable widgets list.
 */
data class Dashboard(
    val isGuest: Boolean = false,
    val memberDetails: Member?=null,
    val products: List<ProductOffer>?=null,
    var widgets: List<DashboardWidgetDto>?=null

) {
    /**
     * Returns true if the current widgets differ from the cached ones in any displayed value.
     * Widgets are matched by order, details by context id and classes by id.
     */
    fun widgetsChanged(cachedWidgets: List<DashboardWidgetDto>): Boolean {
        // A null current list counts as a change even when the cached list is empty; the cached
        // list itself can never be null.
        if (widgets == null) {
            Log.d("data_changed", "case_1")
            return true
        }
        // Example: 3 cached widgets against 4 current ones returns true here without comparing any
        // content.
        if (cachedWidgets.size != widgets?.size) {
            Log.d("data_changed", "case_2")
            return true
        }

        // forEach and let are inline, so each return true inside these lambdas exits
        // widgetsChanged itself, not just the lambda. If several cached widgets share an order,
        // findLast picks the last one.
        widgets?.forEach { newWidget ->
            val oldWidget = cachedWidgets.findLast { it.order == newWidget.order }

            oldWidget?.let {
                // Null-ness is checked before size because two null lists have equal (null) sizes.
                // Example: new details null against old details empty gives true == false, so this
                // reports a change.
                if ((newWidget.content?.details == null) != (oldWidget.content?.details == null) ||
                    newWidget.content?.details?.size != oldWidget.content?.details?.size
                ) {
                    Log.d("data_changed", "case_3")
                    return true
                }
                // This loops over the old details and looks up each new one by contextId. An old
                // item with no new item of the same contextId counts as a change.
                oldWidget.content?.details?.forEach { oldDetailsItem ->
                    val newDetailsItem = newWidget.content?.details?.findLast { it.contextId == oldDetailsItem.contextId }

                    // The elvis branch fires only when no new item matched, because the let block
                    // yields Unit, not null, when the titles and values agree.
                    newDetailsItem?.let {
                        // Only title and value decide a detail change; any other field of a
                        // details item is ignored.
                        if (newDetailsItem.title != oldDetailsItem.title || newDetailsItem.value != oldDetailsItem.value) {
                            Log.d("data_changed", "case_4")
                            return true
                        }
                    } ?: return true

                } ?: Unit.also {
                }
                // The same null-ness-then-size guard as for details, applied to the classes list.
                if ((newWidget.content?.classes == null) != (oldWidget.content?.classes == null) ||
                    newWidget.content?.classes?.size != oldWidget.content?.classes?.size
                ) {
                    Log.d("data_changed", "case_5")
                    return true
                }
                // Classes are matched by id the same way as details, and an unmatched old class
                // counts as a change.
                oldWidget.content?.classes?.forEach { oldClassesItem ->
                    val newClassesItem = newWidget.content?.classes?.findLast { it.id == oldClassesItem.id }

                    newClassesItem?.let {
                        // A null memberReservationDetails or participants on both sides compares
                        // equal, since each field read through ?. is then null.
                        if (newClassesItem.maximumParticipants != oldClassesItem.maximumParticipants ||
                            newClassesItem.memberReservationDetails?.reservationDate != oldClassesItem.memberReservationDetails?.reservationDate ||
                            newClassesItem.memberReservationDetails?.reservationStatus != oldClassesItem.memberReservationDetails?.reservationStatus ||
                            newClassesItem.memberReservationDetails?.substituteListPosition != oldClassesItem.memberReservationDetails?.substituteListPosition ||
                            newClassesItem.startDate != oldClassesItem.startDate ||
                            newClassesItem.participants?.classId != oldClassesItem.participants?.classId ||
                            newClassesItem.participants?.date != oldClassesItem.participants?.date ||
                            newClassesItem.participants?.participantsOk != oldClassesItem.participants?.participantsOk ||
                            newClassesItem.participants?.participantsSubstituted != oldClassesItem.participants?.participantsSubstituted
                        ) {
                            // Like the other case tags, this one is only a log label; the caller
                            // receives just true or false.
                            Log.d("data_changed", "case_6")
                            return true
                        }
                    } ?: return true

                } ?: Unit.also {
                }
                // Nested fields are read through ?., so a missing sub-object equals one whose
                // field is null. Example: old passData null and new passData with passStatus null
                // compare null == null, so no change is seen there.
                if (newWidget.content?.title != oldWidget.content?.title ||
                    newWidget.content?.summary != oldWidget.content?.summary ||
                    newWidget.content?.type != oldWidget.content?.type ||
                    newWidget.content?.param != oldWidget.content?.param ||
                    newWidget.content?.text != oldWidget.content?.text ||
                    newWidget.content?.url != oldWidget.content?.url ||
                    newWidget.content?.redirectUrl != oldWidget.content?.redirectUrl ||
                    newWidget.content?.passData?.passStatus != oldWidget.content?.passData?.passStatus ||
                    newWidget.content?.passData?.paymentStatus != oldWidget.content?.passData?.paymentStatus ||
                    newWidget.content?.passData?.paymentMethod != oldWidget.content?.passData?.paymentMethod ||
                    newWidget.content?.passData?.entryFee != oldWidget.content?.passData?.entryFee ||
                    newWidget.content?.passData?.monthlyFee != oldWidget.content?.passData?.monthlyFee ||
                    newWidget.content?.passData?.discountMonthlyFeePrice != oldWidget.content?.passData?.discountMonthlyFeePrice ||
                    newWidget.content?.passData?.discountEntryFeePrice != oldWidget.content?.passData?.discountEntryFeePrice ||
                    newWidget.content?.passData?.suspended != oldWidget.content?.passData?.suspended ||
                    newWidget.content?.passData?.freezeFee != oldWidget.content?.passData?.freezeFee ||
                    newWidget.content?.productData?.productId != oldWidget.content?.productData?.productId ||
                    newWidget.content?.buttonLeft?.title != oldWidget.content?.buttonLeft?.title ||
                    newWidget.content?.buttonLeft?.summary != oldWidget.content?.buttonLeft?.summary ||
                    newWidget.content?.buttonLeft?.deeplink != oldWidget.content?.buttonLeft?.deeplink ||
                    newWidget.content?.buttonRight?.title != oldWidget.content?.buttonRight?.title ||
                    newWidget.content?.buttonRight?.summary != oldWidget.content?.buttonRight?.summary ||
                    newWidget.content?.buttonRight?.deeplink != oldWidget.content?.buttonRight?.deeplink ||
                    newWidget.content?.description != oldWidget.content?.description ||
                    newWidget.content?.avg != oldWidget.content?.avg ||
                    newWidget.content?.max != oldWidget.content?.max ||
                    newWidget.content?.min != oldWidget.content?.min ||
                    newWidget.content?.statisticsSummary?.title != oldWidget.content?.statisticsSummary?.title ||
                    newWidget.content?.statisticsSummary?.summary != oldWidget.content?.statisticsSummary?.summary ||
                    newWidget.content?.statisticsSummary?.value != oldWidget.content?.statisticsSummary?.value ||
                    newWidget.content?.deeplink != oldWidget.content?.deeplink ||
                    newWidget.content?.notificationId != oldWidget.content?.notificationId
                ) {
                    // This is the last check for a widget; if it passes, the loop moves on to the
                    // next current widget.
                    Log.d("data_changed", "case_7")
                    return true
                }
            } ?: Unit.also {
            }

        }
        // Reached only when every compared widget passed every check above.
        return false
    }
}
