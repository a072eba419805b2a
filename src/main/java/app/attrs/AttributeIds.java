/*
 * Holds a single public static array of twelve int ids and no behaviour.
 */
package app.attrs;

public abstract class AttributeIds {

    public static final int[] ids = {
        0X10100C4, 0X10100EB, 0X10100F1, 0X7f0301EF, 0X7f0301F0, 0X7f0301F1, 0X7f0301F2,
        0X7f0301F3, 0X7f0302A0, 0X7f0303E1, 0X7f030423, 0X7f030432
    };

}
