/*
 * Holds startup data, made of notices plus two menu lists, and flattens it into a Parcel so
 * Android can pass it between components. writeToParcel writes each list as a count followed by
 * its elements. InitInfoCreator reads them back in the same order, so the two must always change
 * together. Menu nests recursively through its submenu and is written depth-first. Notice and Menu
 * each read themselves back through separate creator classes, exposed as CREATOR.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

data class InitInfo(
    val notices: List<Notice>,
    val menu: List<Menu>,
    val secondaryMenu: List<Menu>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The count comes first so the reader knows how many entries to read before the next
            // list starts. For example, two notices write 2 and then both notices.
            writeInt(notices.size)
            notices.forEach { notice -> notice.writeToParcel(this, flags) }
            writeInt(menu.size)
            menu.forEach { item -> item.writeToParcel(this, flags) }
            writeInt(secondaryMenu.size)
            secondaryMenu.forEach { item -> item.writeToParcel(this, flags) }
        }
    }

    data class Notice(
        val title: String,
        val message: String,
        val isForced: Boolean,
        val action: String,
        val primaryButtonText: String,
        val secondaryButtonText: String?
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(title)
                writeString(message)
                // The Boolean is stored as an int, 1 or 0. NoticeCreator treats only 1 as true.
                writeInt(if (isForced) 1 else 0)
                writeString(action)
                writeString(primaryButtonText)
                // This field is nullable. NoticeCreator reads it back without requireNotNull,
                // unlike every other string here.
                writeString(secondaryButtonText)
            }
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<Notice> = NoticeCreator()
        }
    }

    data class Menu(
        val title: String,
        val url: String,
        val submenu: List<Menu>
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(title)
                writeString(url)
                writeInt(submenu.size)
                // Recurses depth-first. A menu with two leaf children writes its title, its url
                // and 2, then each child writes its own title, url and 0.
                submenu.forEach { item -> item.writeToParcel(this, flags) }
            }
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<Menu> = MenuCreator()
        }
    }

    companion object {
        const val ACTION_UPDATE_APP = "updateapps"
        /**
         * The parser assigns this action when a notice has no "action" key.
         */
        const val ACTION_NONE = "none"

        @Suppress("MemberNameEqualsClassName")
        @JvmField
        val CREATOR: Parcelable.Creator<InitInfo> = InitInfoCreator()
    }
}
