/*
 * Defines four parcelable variants of a sealed type. Two carry no data, one wraps a list of menus,
 * and one wraps a single menu with a selection flag. Each variant's CREATOR is a separate class
 * that reads back exactly what its writeToParcel writes. The sealed parent has no creator, so a
 * reader must know the concrete subclass.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable

sealed class TopicItem : Parcelable {
    class Back : TopicItem() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a single placeholder int. BackItemCreator reads and discards it, so both
            // sides must stay in step.
            parcel.writeInt(1)
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<Back> = BackItemCreator()
        }
    }

    class Version : TopicItem() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder int as Back, which VersionItemCreator consumes.
            parcel.writeInt(1)
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<Version> = VersionItemCreator()
        }
    }

    class SecondaryMenu(val items: List<InitInfo.Menu>) : TopicItem() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Writes the count first, then each menu with its submenus, matching
                // SecondaryMenuCreator.
                writeInt(items.size)
                items.forEach { item -> item.writeToParcel(this, flags) }
            }
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<SecondaryMenu> = SecondaryMenuCreator()
        }
    }

    class Topic(
        val item: InitInfo.Menu,
        val isSelected: Boolean
    ) : TopicItem() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // The menu is written before the flag, and TopicCreator reads them in that order.
                item.writeToParcel(this, flags)
                writeInt(if (isSelected) 1 else 0)
            }
        }

        companion object {
            @Suppress("MemberNameEqualsClassName")
            @JvmField
            val CREATOR: Parcelable.Creator<Topic> = TopicCreator()
        }
    }
}
