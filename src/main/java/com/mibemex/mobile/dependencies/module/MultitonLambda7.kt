package com.mibemex.mobile.dependencies.module

import org.kodein.di.Multi2
import org.kodein.di.bindings.SimpleBindingKodein
import kotlin.jvm.internal.Lambda

// Unpacks the multiton's Multi2 argument and passes its parts to the creator.
class MultitonLambda7(private val creator: SimpleBindingKodein<Any>.(Any?, Any?) -> Any?) : Lambda<Any?>(2), Function2<SimpleBindingKodein<Any>, Multi2<*, *>, Any?> {
    /**
     * Lambda(2) declares arity two; a1 and a2 go to the creator in that order, unconverted.
     */
    override fun invoke(p1: SimpleBindingKodein<Any>, p2: Multi2<*, *>): Any? = creator(p1, p2.a1, p2.a2)
}
