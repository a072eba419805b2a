/*
 * Holds one header menu entry as a Parcelable tree whose submenu nests entries of the same type;
 * optional fields default to null.
 */
package com.evnorix.tncz.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class HeaderMenuItem(
    val title: String,
    val url: String?,
    val icon: String,
    val placeholder: String? = null,
    val backgroundColor: String? = null,
    val submenu: List<HeaderMenuItem>? = null
) : Parcelable {
    companion object
}
