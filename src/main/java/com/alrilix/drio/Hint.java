package com.alrilix.drio;

import lzy.anim.Gun;

/** A bullet: flies straight for its gun's range and knocks back the fighter it strikes. */
public class Hint {
    /** Pixels a frame. */
    static final float SPEED = 30;
    public float x, y;
    public byte team;
    byte gunId, facing;
    /** power: the gun's damage (the push); range: frames of flight. */
    int power, range;
    short age;
    /** Fired under the super weapon: marks the fighter it strikes. */
    boolean superShot;

    public Hint(byte gunId, float x, float y, byte facing, byte team) {
        this.gunId = gunId;
        this.x = x;
        this.y = y;
        this.facing = facing;
        this.team = team;
        GameEvent gun = GameData.getInstance().shopItems[gunId];
        power = gun.damage;
        range = gun.range;
    }

    /** True when its flight is over. */
    public boolean update() {
        x += facing * SPEED;
        return ++age >= range;
    }

    public void draw(Gun bullets) {
        bullets.drawFrame(gunId, age, x, y, (byte) (facing < 0 ? 1 : 0));
    }
}
