/*
 * Three transition states: no change, to a submenu, or to the main menu.
 */
package app.menu2;

public enum MenuTransition {

    NONE,
    TO_SUBMENU,
    TO_MAINMENU

}
