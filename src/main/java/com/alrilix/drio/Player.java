package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import lzy.anim.Gun;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * A fighter on the platforms: walks, jumps, drops through floors, shoots, throws grenades, is
 * knocked back by bullets and blasts, and loses a life when it falls off the bottom. The player's
 * own fighter is a Player; the fighters the game steers are Enemies.
 */
public class Player {
    static final float GRAVITY = 1, MAX_FALL = 16, JUMP = 15, SPEED = 5, HALF_WIDTH = 18, HEIGHT = 72;
    /** Frames of the timed items (15 s) and of the jetpack's fuel (3 s). */
    static final short ITEM_TIME = 300, JET_FUEL = 60;

    public float posX, posY, velocityX, velocityY;
    /** lives: 3 at the start; -1 out of lives, -2 declined the revive, 4 after a revive. */
    public byte facing = 1, team, floor, lives = 3, moveDir, currentAction, deathCount, gunId, skin, actionFlag;
    /** hitCount: hits in a row, shown over the fighter; it starts again when stunTimer runs out. */
    public short hitCount, stunTimer, knockedTimer, invincibleTimer, crouchTimer;
    public int primaryCount, secondaryCount = 3;
    /** pressed: the jump is held (a held jump jumps once). frozen: the fighter stays where it is. */
    public boolean primaryUnlimited, secondaryUnlimited, pressed, frozen, infiniteGrenades, infiniteBullets, tripleJump;
    public String name;
    public GameAssets map;
    GameView view;

    /** currentAction: 0 in play, 1 off the field (fallen, waiting to come back or out of lives). */
    static final byte IN_PLAY = 0, AWAY = 1, COME_BACK = 20;

    boolean onGround, firing, holding, jumpCalled, extraAmmo, holdFacing;
    /** The powers a level gives an enemy for the whole fight: speed, shrink, invisibility, jetpack. */
    boolean speedUp, shrunk, hidden, jetpack;
    float pushX, resist = 1;
    int jumpsUsed, dropRow = -1, animFrame;
    short fireCooldown, reloadTimer, shootTimer, throwTimer, respawnTimer, charge;
    short shieldTimer, speedTimer, invisibleTimer, shrinkTimer, jetFuel, superTimer, bombTimer;
    byte bombTeam;

    public Player(byte skin, byte gunId, String name, GameView view, float x, float y, byte team, GameAssets map) {
        this.skin = skin;
        this.name = name;
        this.view = view;
        posX = x;
        posY = y;
        this.team = team;
        this.map = map;
        changeWeapon(gunId);
    }

    GameEvent gun() {
        return GameData.getInstance().shopItems[gunId];
    }

    int ammo() {
        return extraAmmo ? gun().capacity * 4 / 3 : gun().capacity;
    }

    boolean isHidden() {
        return hidden || invisibleTimer > 0;
    }

    boolean isSmall() {
        return shrunk || shrinkTimer > 0;
    }

    float height() {
        return isSmall() ? HEIGHT * 0.6f : HEIGHT;
    }

    /** How much of a push reaches the fighter: the shield takes 30%. */
    float resistance() {
        return shieldTimer > 0 ? resist * 0.7f : resist;
    }

    int maxJumps() {
        return tripleJump ? 3 : 2;
    }

    /** The player drops through a floor while the joystick is pushed down. */
    boolean wantsDown() {
        return view.joystick != null && view.joystick.getPostion().y < -32;
    }

    /**
     * One frame: moves by moveDir, falls, lands, fires. True when the fighter has just fallen off
     * the bottom (lives then counts it, and -1 means out of lives).
     */
    public boolean update(byte moveDir) {
        if (currentAction == AWAY) {
            if (lives >= 0 && --respawnTimer <= 0) {
                comeBack();
            }
            return false;
        }
        animFrame++;
        primaryUnlimited = infiniteBullets;
        secondaryUnlimited = infiniteGrenades;
        if (!jumpCalled) {
            pressed = false;
        }
        jumpCalled = false;
        if (invincibleTimer > 0) invincibleTimer--;
        if (knockedTimer > 0) knockedTimer--;
        if (crouchTimer > 0) crouchTimer--;
        if (shootTimer > 0) shootTimer--;
        if (throwTimer > 0) throwTimer--;
        if (shieldTimer > 0) shieldTimer--;
        if (speedTimer > 0) speedTimer--;
        if (invisibleTimer > 0) invisibleTimer--;
        if (shrinkTimer > 0) shrinkTimer--;
        if (superTimer > 0) superTimer--;
        if (stunTimer > 0 && --stunTimer == 0) {
            hitCount = 0;
        }
        if (bombTimer > 0 && --bombTimer == 0) {
            // the super weapon's mark blows just behind the fighter, so the blast throws it forwards
            view.addGrenade(posX - facing * 10, posY + 5, 0, (byte) 0, (byte) 1, bombTeam);
        }

        velocityX = frozen || knockedTimer > 0 ? 0 : moveDir * (speedUp || speedTimer > 0 ? SPEED * 1.8f : SPEED);
        if (moveDir != 0 && !holdFacing && !frozen) {
            facing = moveDir;
        }
        if (wantsDown()) {
            crouchTimer = 2;
            if (onGround && GameAssets.floorBelow(map.tiles, posX, posY + 1)) {
                dropRow = floor;
                onGround = false;
            }
        }

        velocityY = Math.min(velocityY + GRAVITY, MAX_FALL);
        float lastY = posY;
        posX += velocityX + pushX;
        posY += velocityY;
        pushX *= onGround ? 0.9f : 0.95f;
        if (Math.abs(pushX) < 0.2f) {
            pushX = 0;
        }
        onGround = false;
        if (velocityY >= 0) {
            int row = GameAssets.landingRow(map.tiles, posX, lastY, posY, dropRow);
            if (row >= 0) {
                posY = GameAssets.rowY(row);
                velocityY = 0;
                onGround = true;
                floor = (byte) row;
                jumpsUsed = 0;
                dropRow = -1;
                if (jetpack) {
                    jetFuel = JET_FUEL;
                }
            }
        }
        if (!onGround) {
            jumpsUsed = Math.max(jumpsUsed, 1);
            if (dropRow >= 0 && posY > GameAssets.rowY(dropRow) + 10) {
                dropRow = -1;
            }
        }

        if (fireCooldown > 0) fireCooldown--;
        if (reloadTimer > 0 && --reloadTimer == 0) {
            primaryCount = ammo();
        }
        if (firing && fireCooldown == 0 && reloadTimer == 0) {
            view.addBullet(this);
            if (superTimer > 0) {
                Hint shot = (Hint) view.bullets.lastElement();
                shot.superShot = true;
            }
            fireCooldown = (short) gun().fireDelay;
            shootTimer = 3;
            if (!infiniteBullets && --primaryCount <= 0) {
                primaryCount = 0;
                reloadTimer = 30;
            }
        }
        if (holding && charge < 24) {
            charge++;
        }

        if (posY > GameAssets.mapHeight) {
            fallOff();
            return true;
        }
        return false;
    }

    void fallOff() {
        deathCount++;
        // lives count only in the fight; the home screen's demo fighters come back for ever
        if (view.state == GameView.GAME_GAMING) {
            lives--;
        }
        currentAction = AWAY;
        respawnTimer = 30;
        hitCount = 0;
        stunTimer = bombTimer = 0;
        shieldTimer = speedTimer = invisibleTimer = shrinkTimer = superTimer = jetFuel = 0;
        holding = false;
        Sound.instance.playSound((byte) 35, 1, 0);
        if (this == view.player) {
            Sound.instance.vibrate(300);
        }
    }

    /**
     * Back from above, invincible for a moment, at the spawn point farthest from the nearest
     * fighter of the other team (at a random one when none is in play).
     */
    void comeBack() {
        int[] p = map.spawnPoints[(int) (Math.random() * map.spawnPoints.length)];
        float best = -1;
        for (int[] s : map.spawnPoints) {
            float nearest = Float.MAX_VALUE;
            for (int i = 0; i < view.enemies.size(); i++) {
                Player f = (Player) view.enemies.elementAt(i);
                if (f.team != team && f.currentAction == IN_PLAY) {
                    nearest = Math.min(nearest, Math.abs(f.posX - s[0]));
                }
            }
            if (nearest != Float.MAX_VALUE && nearest > best) {
                best = nearest;
                p = s;
            }
        }
        posX = p[0];
        posY = p[1];
        velocityX = velocityY = pushX = 0;
        onGround = false;
        jumpsUsed = 1;
        dropRow = -1;
        knockedTimer = 0;
        currentAction = IN_PLAY;
        invincibleTimer = 60;
    }

    public void jump() {
        jumpCalled = true;
        if (frozen || currentAction == AWAY) {
            return;
        }
        if (!onGround && jumpsUsed >= maxJumps() && jetFuel > 0) {
            // the jetpack flies while the jump is held
            velocityY = Math.max(velocityY - 3, -8);
            jetFuel--;
            return;
        }
        if (pressed) {
            return;
        }
        pressed = true;
        if (onGround) {
            velocityY = -JUMP;
            onGround = false;
            jumpsUsed = 1;
        } else if (jumpsUsed < maxJumps()) {
            velocityY = -JUMP * 0.9f;
            jumpsUsed++;
        }
    }

    public void setFiring(boolean firing) {
        this.firing = firing;
    }

    /**
     * true starts holding a grenade and answers true when none is left; false throws the one held,
     * the farther the longer it was held.
     */
    public boolean throwGrenade(boolean hold) {
        if (hold) {
            if (secondaryCount <= 0 && !infiniteGrenades) {
                return true;
            }
            holding = true;
            charge = 0;
        } else if (holding) {
            holding = false;
            if (!infiniteGrenades) {
                secondaryCount--;
            }
            throwTimer = 6;
            view.addGrenade(posX + facing * 20, posY - 50, facing > 0 ? -40 : 220, (byte) charge, (byte) 0, team);
        }
        return false;
    }

    /** Whether the bullet strikes the fighter; a strike knocks it the bullet's way. */
    public boolean hitBy(Hint bullet) {
        if (currentAction == AWAY || invincibleTimer > 0
                || Math.abs(bullet.x - posX) > (isSmall() ? HALF_WIDTH * 0.6f : HALF_WIDTH)
                || bullet.y > posY || bullet.y < posY - height()) {
            return false;
        }
        // a Mac10 shot (13) slides a fighter about 80 px on the ground; it can't walk meanwhile
        pushX += bullet.facing * bullet.power * 0.6f * resistance();
        knockedTimer = (short) Math.max(knockedTimer, bullet.power / 2);
        if (bullet.superShot) {
            bombTimer = 60;
            bombTeam = bullet.team;
        }
        Sound.instance.playSound((byte) 33, 0.6f, 0);
        return true;
    }

    /** A blast's push (GameView works it out from the distance). */
    public void knockX(float push) {
        pushX += push * resistance();
        knockedTimer = 12;
    }

    public void knockY(float push) {
        velocityY += push * resistance();
    }

    /**
     * An item's power: 2 shield, 3 a life, 4 three grenades, 5 speed, 7 invisibility, 8 shrink,
     * 9 jetpack; 6 (an ally) and 10 (a weapon box) are handed over by GameView.
     */
    public void applyPickup(byte type) {
        switch (type) {
            case 2:
                shieldTimer = ITEM_TIME;
                break;
            case 3:
                lives++;
                break;
            case 4:
                secondaryCount += 3;
                break;
            case 5:
                speedTimer = ITEM_TIME;
                break;
            case 7:
                invisibleTimer = ITEM_TIME;
                break;
            case 8:
                shrinkTimer = ITEM_TIME;
                break;
            case 9:
                jetFuel = JET_FUEL;
                break;
            default:
                break;
        }
    }

    /** 20: the super weapon, whose bullets mark the fighter they strike to blow 3 s later. */
    public void applyEffect(byte type) {
        if (type == 20) {
            superTimer = ITEM_TIME;
        }
    }

    /** A new gun with its bullets. */
    public void changeWeapon(byte gunId) {
        this.gunId = gunId;
        primaryCount = ammo();
        reloadTimer = fireCooldown = 0;
    }

    /** 20 brings the fighter back from above (the revive); other values set currentAction. */
    public void setAction(byte action) {
        if (action == COME_BACK) {
            comeBack();
        } else {
            currentAction = action;
        }
    }

    /** Skill 1: a third more bullets. */
    public void setExtraAmmo(boolean on) {
        extraAmmo = on;
        primaryCount = ammo();
    }

    /** Skill 0: three grenades more. */
    public void setExtraGrenades(boolean on) {
        if (on) {
            secondaryCount += 3;
        }
    }

    public void draw() {
        if (currentAction == AWAY || invincibleTimer % 4 >= 2) {
            return;
        }
        int action;
        if (posY > GameAssets.rowY(map.tiles.length)) {
            action = 8;
        } else if (knockedTimer > 0) {
            action = 5;
        } else if (holding || throwTimer > 0) {
            action = 6;
        } else if (shootTimer > 0) {
            action = 4;
        } else if (!onGround) {
            action = velocityY < 0 ? 2 : 3;
        } else if (crouchTimer > 0) {
            action = 7;
        } else {
            action = velocityX != 0 ? 1 : 0;
        }
        Canvas canvas = Tool.canvas;
        int saved = canvas.save();
        if (isHidden()) {
            canvas.saveLayerAlpha(posX - 100, posY - 160, posX + 100, posY + 20, 60);
        }
        if (isSmall()) {
            canvas.scale(0.6f, 0.6f, posX, posY);
        }
        Gun sprite = Tool.loadGun("gun" + gunId);
        Bitmap body = Tool.LoadImage(GameView.actionDir + "player" + skin + GameView.imageExt);
        byte flip = (byte) (facing < 0 ? 1 : 0);
        sprite.drawFrameImage(action, animFrame, posX, posY, flip, body);
        if (action == 4) {
            sprite.drawFrameImage(9, animFrame, posX, posY, flip, body);
        }
        canvas.restoreToCount(saved);
        if (isHidden()) {
            return;
        }
        Paint paint = GameView.paint;
        if (shieldTimer > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xa040c0ff);
            canvas.drawCircle(posX, posY - height() / 2, height() * 0.7f, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(team == 1 ? Color.GREEN : Color.RED);
        Tool.drawString(name, posX, posY - height() - 14, Tool.HCENTER, paint);
        if (bombTimer > 0) {
            paint.setColor(Color.YELLOW);
            Tool.drawString(String.valueOf(bombTimer / 20 + 1), posX, posY - height() - 40, Tool.HCENTER, paint);
        }
    }
}
