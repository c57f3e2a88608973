/*
 * Holds named integer constants as static fields, so other code can refer to each value by name
 * rather than the raw number.
 */
package android.support.constraint;

public final class R$id {
    /**
     * These compile-time constants are copied into classes that use them, so changing a value
     * requires recompiling those classes.
     */
    public static final int all = 2131689493;

    public static final int parent = 2131689488;

    public static final int basic = 2131689494;

    public static final int chains = 2131689495;

    public static final int none = 2131689496;

    public static final int packed = 2131689491;

    public static final int spread = 2131689489;

    public static final int spread_inside = 2131689492;

    public static final int wrap = 2131689490;
}
