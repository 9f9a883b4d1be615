package com.alrilix.drio;

/** SKELETON: contract only, filled by the world issue. */
public class Player {
    public float posX, posY, velocityX, velocityY;
    public byte facing = 1, team, floor, lives, moveDir, currentAction, deathCount, gunId, skin, actionFlag;
    public short hitCount, stunTimer, knockedTimer, invincibleTimer, crouchTimer;
    public int primaryCount, secondaryCount;
    public boolean primaryUnlimited, secondaryUnlimited, pressed, frozen, infiniteGrenades, fastFire, armored;
    public String name;
    public GameAssets map;
    GameView view;

    public Player(byte skin, byte gunId, String name, GameView view, float x, float y, byte team, GameAssets map) {
        this.skin = skin; this.gunId = gunId; this.name = name; this.view = view; posX = x; posY = y; this.team = team; this.map = map;
    }
    public boolean update(byte moveDir) { return false; }
    public void draw() {}
    public void jump() {}
    public void setFiring(boolean firing) {}
    public boolean throwGrenade(boolean hold) { return false; }
    public boolean hitBy(Hint bullet) { return false; }
    public void knockX(float push) {}
    public void knockY(float push) {}
    public void applyPickup(byte type) {}
    public void applyEffect(byte type) {}
    public void changeWeapon(byte gunId) {}
    public void setAction(byte action) {}
    public void setRage(boolean on) {}
    public void setShield(boolean on) {}
}
