/*
 * Rebuilds a TopicItem.Back from a parcel.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

class BackItemCreator : Parcelable.Creator<TopicItem.Back> {
    override fun createFromParcel(parcel: Parcel): TopicItem.Back {
        // Reads and discards the placeholder int that Back.writeToParcel writes, which keeps the
        // read position in step.
        parcel.readInt()
        return TopicItem.Back()
    }

    override fun newArray(size: Int): Array<TopicItem.Back?> = arrayOfNulls(size)
}
