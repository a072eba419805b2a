/*
 * Holds one bottom menu entry as a Parcelable tree whose subItems nest entries of the same type;
 * optional fields default to null.
 */
package com.evnorix.tncz.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomMenuItem(
    val title: String,
    val url: String?,
    val icon: String,
    val foregroundColor: String? = null,
    val interactive: Boolean? = null,
    val subItems: List<BottomMenuItem>? = null
) : Parcelable {
    companion object
}
