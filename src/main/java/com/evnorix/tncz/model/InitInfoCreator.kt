/*
 * Reverses InitInfo.writeToParcel by reading three count-prefixed lists in the order notices,
 * menu, secondary menu. Each element is handed to its nested CREATOR.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class InitInfoCreator : Parcelable.Creator<InitInfo> {
    override fun createFromParcel(parcel: Parcel): InitInfo = with(parcel) {
        // Each list must be fully read before the next count is taken, because the parcel is one
        // sequential stream.
        val noticesSize = readInt()
        // The capacity is preset to the count. A count of 0 yields an empty list and no element
        // reads.
        val notices = ArrayList<InitInfo.Notice>(noticesSize).apply {
            repeat(noticesSize) { add(InitInfo.Notice.CREATOR.createFromParcel(parcel)) }
        }
        val menuSize = readInt()
        val menu = ArrayList<InitInfo.Menu>(menuSize).apply {
            repeat(menuSize) { add(InitInfo.Menu.CREATOR.createFromParcel(parcel)) }
        }
        val secondaryMenuSize = readInt()
        val secondaryMenu = ArrayList<InitInfo.Menu>(secondaryMenuSize).apply {
            repeat(secondaryMenuSize) { add(InitInfo.Menu.CREATOR.createFromParcel(parcel)) }
        }
        InitInfo(
            notices = notices,
            menu = menu,
            secondaryMenu = secondaryMenu
        )
    }

    override fun newArray(size: Int): Array<InitInfo?> = arrayOfNulls(size)
}
