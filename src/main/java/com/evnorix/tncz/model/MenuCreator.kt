/*
 * Reads one InitInfo.Menu in the order Menu.writeToParcel writes it: title, url, child count, then
 * each child recursively.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class MenuCreator : Parcelable.Creator<InitInfo.Menu> {
    override fun createFromParcel(parcel: Parcel): InitInfo.Menu = with(parcel) {
        // requireNotNull throws IllegalArgumentException if a null string was written.
        val title = requireNotNull(readString())
        val url = requireNotNull(readString())
        val submenuSize = readInt()
        InitInfo.Menu(
            title = title,
            url = url,
            submenu = ArrayList<InitInfo.Menu>(submenuSize).apply {
                repeat(submenuSize) { add(InitInfo.Menu.CREATOR.createFromParcel(parcel)) }
            }
        )
    }

    override fun newArray(size: Int): Array<InitInfo.Menu?> = arrayOfNulls(size)
}
