package com.alrilix.drio;

/**
 * What the world's objects ask of the view: effects, grenades and bullets added to its lists.
 */
public interface Drawable {
    void addDrop(float x, float y, byte type, byte effect);

    void addGrenade(float x, float y, int angle, byte type, byte damageType, byte owner);

    void addBullet(Player player);
}
