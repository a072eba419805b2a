/*
 * Reads an InitInfo.Notice field by field, in exactly the order Notice.writeToParcel writes them.
 * A reordering on either side shifts and corrupts every later field.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

class NoticeCreator : Parcelable.Creator<InitInfo.Notice> {
    override fun createFromParcel(parcel: Parcel): InitInfo.Notice = with(parcel) {
        // Only secondaryButtonText may come back null. The other strings throw through
        // requireNotNull.
        InitInfo.Notice(
            title = requireNotNull(readString()),
            message = requireNotNull(readString()),
            isForced = readInt() == 1,
            action = requireNotNull(readString()),
            primaryButtonText = requireNotNull(readString()),
            secondaryButtonText = readString()
        )
    }

    override fun newArray(size: Int): Array<InitInfo.Notice?> = arrayOfNulls(size)
}
