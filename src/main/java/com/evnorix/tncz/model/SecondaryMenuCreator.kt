/*
 * Rebuilds a TopicItem.SecondaryMenu from its count-prefixed list of menus. Each menu is read
 * through Menu's CREATOR, so nested submenus come back too.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class SecondaryMenuCreator : Parcelable.Creator<TopicItem.SecondaryMenu> {
    override fun createFromParcel(parcel: Parcel): TopicItem.SecondaryMenu = with(parcel) {
        // The size is read first, matching SecondaryMenu.writeToParcel.
        val size = readInt()
        TopicItem.SecondaryMenu(
            items = ArrayList<InitInfo.Menu>(size).apply {
                repeat(size) { add(InitInfo.Menu.CREATOR.createFromParcel(parcel)) }
            }
        )
    }

    override fun newArray(size: Int): Array<TopicItem.SecondaryMenu?> = arrayOfNulls(size)
}
