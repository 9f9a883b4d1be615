package com.alrilix.drio;

/** SKELETON: contract only, filled by the world issue. */
public class Enemy extends Player {
    public byte skill, attackDelay, behavior, spawnDelay;
    public boolean aggressive;
    public short lifeTicks;

    public Enemy(byte skin, byte gunId, String name, GameView view, float x, float y, byte team, GameAssets map, byte skill) {
        super(skin, gunId, name, view, x, y, team, map);
        this.skill = skill;
    }
    public void targetBubble(HitZone zone) {}
    public void targetPickup(Pickup pickup) {}
    public void targetPlayer(Player player) {}
    public void setAggressive(boolean on) {}
    public void setDefense(int defense) {}
    public void setDodge(boolean on) {}
    public void setInvisible(boolean on) {}
    public void setRegenerate(boolean on) {}
    public void setSpeedUp(boolean on) {}
}
