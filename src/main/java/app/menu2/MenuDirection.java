package app.menu2;

/**
 * Direction values for menu transitions: NONE, plus one value per target menu.
 */
public enum MenuDirection {

    NONE,
    TO_SUBMENU,
    TO_MAINMENU

}
