package app.menu3

/** The settings panel open in the options sheet; NONE when none is. */
enum class SettingsSection {
    /**
     * The topics list is shown only while the section is NONE.
     */
    NONE,
    THEME,
    NOTIFICATIONS,
    DEBUG
}
