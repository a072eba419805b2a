/*
 * Reads a TopicItem.Topic as its menu followed by its selection flag.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

class TopicCreator : Parcelable.Creator<TopicItem.Topic> {
    override fun createFromParcel(parcel: Parcel): TopicItem.Topic = with(parcel) {
        // The menu must be read before the flag. Any nonzero int counts as selected.
        TopicItem.Topic(
            item = InitInfo.Menu.CREATOR.createFromParcel(parcel),
            isSelected = readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<TopicItem.Topic?> = arrayOfNulls(size)
}
