/*
 * Constant int arrays grouped under five names, each listed in ascending order. Some values appear
 * in more than one array.
 */
package app.theme2;

public abstract class AttrIds {
    /**
     * Adding or removing a value shifts the position of every later entry in the array.
     */
    public static final int[] BORDER_ATTRS = {16843173, 16843551, 16844359, 2130903092, 2130903702};
    public static final int[] CONTENT_ATTRS = {2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584,
            2130903585, 2130903586};
    public static final int[] DRAWER_ATTRS = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903577, 2130903587,
            2130903588, 2130903589, 2130904344};
    public static final int[] PANEL_ATTRS = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STATE_ATTRS = {16843173, 16844052};
}
