package lzy.widget;

/**
 * A panel of the toolkit; GameView only declares fields of this type.
 */
public class Panel {
}
