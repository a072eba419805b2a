package app.news

import androidx.fragment.app.s0_2
import core.ScreenType

/** The screen type the menu is laid out for (phone or tablet, portrait or landscape). */
fun displayConfig(): ScreenType = s0_2.v()
