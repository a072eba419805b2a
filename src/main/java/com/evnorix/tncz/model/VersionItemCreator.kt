/*
 * Rebuilds a TopicItem.Version, which carries no data, from a parcel.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

class VersionItemCreator : Parcelable.Creator<TopicItem.Version> {
    override fun createFromParcel(parcel: Parcel): TopicItem.Version {
        // Discards the placeholder int that Version.writeToParcel writes, keeping the read
        // position aligned.
        parcel.readInt()
        return TopicItem.Version()
    }

    override fun newArray(size: Int): Array<TopicItem.Version?> = arrayOfNulls(size)
}
