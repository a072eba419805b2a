package app.theme

/** The app theme; the ordinal is what the "theme" preference stores: 0 light, 1 dark, 2 system. */
enum class ThemeMode {
    /**
     * The stored preference is the ordinal, so reordering these entries changes what saved values
     * mean.
     */
    LIGHT,
    DARK,
    SYSTEM
}
