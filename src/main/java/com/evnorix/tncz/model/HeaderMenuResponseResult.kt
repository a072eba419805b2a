/*
 * Wraps the status string of a header menu response as Parcelable.
 */
package com.evnorix.tncz.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class HeaderMenuResponseResult(
    val status: String
) : Parcelable
