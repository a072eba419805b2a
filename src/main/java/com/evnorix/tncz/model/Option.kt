/*
 * A parcelable pair of an id and a label, where the id is one of the ID_ constants in the
 * companion. The creator reads the id first and then the label, matching writeToParcel.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val id: Int,
    val label: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(label)
        }
    }

    companion object {
        /**
         * The ids 0 through 5 identify each option independently of its label text.
         */
        const val ID_TN_CZ = 0
        const val ID_NOTIFICATIONS = 1
        const val ID_SETTINGS = 2
        const val ID_CONTACTS = 3
        const val ID_THEME = 4
        const val ID_DEBUG_SETTINGS = 5

        @JvmField
        val CREATOR: Parcelable.Creator<Option> = object : Parcelable.Creator<Option> {
            // Arguments are evaluated in the written order, so the id is read before the label, as
            // writeToParcel expects.
            override fun createFromParcel(parcel: Parcel): Option = with(parcel) {
                Option(id = readInt(), label = requireNotNull(readString()))
            }

            override fun newArray(size: Int): Array<Option?> = arrayOfNulls(size)
        }
    }
}
