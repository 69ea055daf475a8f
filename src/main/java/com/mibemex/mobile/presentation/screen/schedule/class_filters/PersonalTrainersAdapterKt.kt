/*
 * View type ids for the trainer list; onCreateViewHolder tells rows apart only by checking for
 * VIEW_TYPE_FIRST.
 */
@file:JvmName("PersonalTrainersAdapterKt")

package com.mibemex.mobile.presentation.screen.schedule.class_filters

const val VIEW_TYPE_FIRST = 1

const val VIEW_TYPE_DEFAULT = 2
