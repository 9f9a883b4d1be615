package com.alrilix.drio;

/**
 * A fighter the game steers: the levels' and the endless run's enemies, online rivals, the
 * player's allies and the home screen's demo fighters. Each frame GameView aims it (targetGrenade,
 * targetPickup or targetPlayer), then updates it. skill (0-5) makes it quicker to aim, shoot and
 * recover, and lets it throw grenades (from 2).
 */
public class Enemy extends Player {
    /** attackDelay: the rest between bursts; spawnDelay: frames before it enters; lifeTicks: frames in play. */
    public byte skill, attackDelay, behavior, spawnDelay;
    /** An aggressive enemy closes in instead of keeping its distance. */
    public boolean aggressive;
    public short lifeTicks;

    boolean dropDown;
    short burst, rest, airTime, aimTime;

    public Enemy(byte skin, byte gunId, String name, GameView view, float x, float y, byte team, GameAssets map, byte skill) {
        super(skin, gunId, name, view, x, y, team, map);
        this.skill = skill;
        attackDelay = (byte) (20 - skill * 2);
    }

    @Override
    boolean wantsDown() {
        return dropDown;
    }

    @Override
    public boolean update(byte moveDir) {
        if (spawnDelay > 0) {
            spawnDelay--;
            return false;
        }
        lifeTicks++;
        return super.update(moveDir);
    }

    /** Runs from a grenade, jumping over it when it is close. */
    public void targetGrenade(HitZone zone) {
        reset();
        if (recover()) {
            return;
        }
        moveDir = (byte) (posX < zone.posX ? -1 : 1);
        if (Math.abs(zone.posX - posX) < 80 || !safeAhead()) {
            jump();
        }
    }

    /** Goes for an item or a weapon box. */
    public void targetPickup(Pickup pickup) {
        reset();
        if (!recover()) {
            goTo(pickup.x, pickup.y);
        }
    }

    /** Fights the given fighter (null or unseen: heads for the middle). */
    public void targetPlayer(Player player) {
        reset();
        if (recover()) {
            return;
        }
        // just hit, it reels (neither walks nor shoots) for (5 - skill) * 3 frames
        if (hitCount > 0 && stunTimer > 15 + skill * 3) {
            return;
        }
        if (player == null || player.isHidden() || player.currentAction == AWAY) {
            goTo(GameAssets.mapWidth / 2, posY);
            return;
        }
        float dx = player.posX - posX;
        if (Math.abs(player.posY - posY) >= 40) {
            aimTime = 0;
            goTo(player.posX, player.posY);
            return;
        }
        byte toward = (byte) (dx < 0 ? -1 : 1);
        float keep = aggressive ? 60 : 140 + behavior * 4;
        if (Math.abs(dx) > keep) {
            moveDir = toward;
        } else if (Math.abs(dx) < 50 && !aggressive) {
            moveDir = (byte) -toward;
        }
        if (!safeAhead()) {
            moveDir = 0;
        }
        facing = toward;
        holdFacing = true;
        // actionFlag 1: holds its fire (the first tutorial's target)
        // aim: it shoots from half its gun's range at skill 0, the whole range at 5, once the
        // player has been in its line for (5 - skill) * 3 frames
        if (actionFlag == 0 && Math.abs(dx) < gun().range * Hint.SPEED * (0.5f + skill * 0.1f) && ++aimTime > (5 - skill) * 3) {
            if (rest > 0) {
                rest--;
            } else {
                firing = true;
                if (++burst > 8 + skill * 3) {
                    burst = 0;
                    rest = (short) (attackDelay + (5 - skill) * 8);
                }
            }
            if (skill >= 2 && Math.abs(dx) > 120 && Math.abs(dx) < 300 && !holding
                    && (secondaryCount > 0 || infiniteGrenades) && Math.random() < skill * 0.004) {
                throwGrenade(true);
                // the throw's strength that carries the grenade about dx
                charge = (short) ((Math.sqrt(Math.abs(dx) / 1.23) - 4) * 2);
                throwGrenade(false);
            }
        }
    }

    void reset() {
        moveDir = 0;
        firing = false;
        dropDown = false;
        holdFacing = false;
    }

    /** Heads for (x, y): jumps up to it, drops down to it. */
    void goTo(float x, float y) {
        float dx = x - posX;
        if (Math.abs(dx) > 10) {
            moveDir = (byte) (dx < 0 ? -1 : 1);
        }
        if (y < posY - 40) {
            if (onGround ? Math.abs(dx) < 120 || !safeAhead() : velocityY > 0) {
                jump();
            }
        } else {
            dropDown = y > posY + 40 && Math.abs(dx) < 80;
            if (!safeAhead()) {
                moveDir = 0;
            }
        }
    }

    /** Whether a step ahead still has a floor somewhere under it. */
    boolean safeAhead() {
        float x = posX + moveDir * 30;
        return !onGround || moveDir == 0 || GameAssets.solid(map.tiles, floor, x) || GameAssets.floorBelow(map.tiles, x, posY);
    }

    /** In the air over the drop: steers to the nearest platform and jumps. True while doing so. */
    boolean recover() {
        if (onGround || GameAssets.floorBelow(map.tiles, posX, posY)) {
            airTime = 0;
            return false;
        }
        // it reacts (5 - skill) * 3 frames late
        if (++airTime <= (5 - skill) * 3) {
            return true;
        }
        float best = GameAssets.nearestPlatformX(map.tiles, posX);
        moveDir = (byte) (best < posX ? -1 : 1);
        if (velocityY > 0) {
            jump();
        }
        return true;
    }

    public void setAggressive(boolean on) {
        aggressive = on;
    }

    /** Takes defense/50 less of every push. */
    public void setDefense(int defense) {
        resist = 1 - defense / 50f;
    }

    /** Shrunk for the whole fight (the "small" enemies of levels 11, 20, 23). */
    public void setShrunk(boolean on) {
        shrunk = on;
    }

    /** A jetpack for the whole fight (levels 19, 24): flies back up after its jumps. */
    public void setJetpack(boolean on) {
        jetpack = on;
        jetFuel = on ? JET_FUEL : 0;
    }

    /** Invisible for the whole fight (levels 17, 25). */
    public void setInvisible(boolean on) {
        hidden = on;
    }

    /** Runs 80% faster for the whole fight (levels 9, 18, 20, 22). */
    public void setSpeedUp(boolean on) {
        speedUp = on;
    }
}
