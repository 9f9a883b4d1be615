package com.alrilix.drio;

/**
 * The action of a used item; GameView only declares a field of this type.
 */
public class usedItemAction {
}
