package core

/** The kind of screen the app runs on: phone or tablet, in portrait or landscape. */
enum class ScreenType {
    PHONE_PORTRAIT,
    PHONE_LANDSCAPE,
    TABLET_PORTRAIT,
    TABLET_LANDSCAPE;

    fun isTablet(): Boolean = this == TABLET_PORTRAIT || this == TABLET_LANDSCAPE

    fun isPortrait(): Boolean = this == PHONE_PORTRAIT || this == TABLET_PORTRAIT

    /**
     * Every value that isPortrait does not list counts as landscape.
     */
    fun isLandscape(): Boolean = !isPortrait()

    /** The menu is a panel that opens and closes: everywhere but on a tablet in landscape. */
    fun isSideMenu(): Boolean = this != TABLET_LANDSCAPE
}
