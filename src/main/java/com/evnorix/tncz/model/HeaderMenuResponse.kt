/*
 * Pairs a result status with the root header menu item, both Parcelable.
 */
package com.evnorix.tncz.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class HeaderMenuResponse(
    val result: HeaderMenuResponseResult,
    val menu: HeaderMenuItem
) : Parcelable {
    companion object
}
