package com.alrilix.drio;

/**
 * A confirm button; GameView only declares a field of this type.
 */
public class ConfirmButton {
}
