package com.alrilix.drio;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.anim.Gun;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

// Game surface: per-frame update logic for the playing and running states.
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, GameListener, Drawable, Runnable, SmsCallBack 
{

    public static GameView instance = null;
    public static int cellSize = 50;
    private byte idleTicks;
    byte[] itemCounts = new byte[3];
    Vector bullets = new Vector();
    Vector bubbles = new Vector();
    Vector bullets2 = new Vector();
    Vector enemies = new Vector();
    Vector allies = new Vector();
    Vector sparks = new Vector();
    Vector animations = new Vector();
    Vector cards = new Vector();
    Vector dropList = new Vector();
    public boolean dialogVisible;
    Handler handler;

    static int screenWidth, screenHeight;
    static byte level2;
    static float scale;
    public static float cameraX, cameraY;
    byte chapter;
    static long frameCount = 0L;
    GPoint touchPoint2;
    byte phase;
    byte chargeLevel;
    byte mode;
    short comboHits;
    byte tutorialStep;
    byte focusIndex;
    boolean dataReady;
    byte chargeMax;
    byte menuState;
    byte countdown;
    GameAssets map;
    Player player;
    Gun attackAction;
    Gun infoAction;
    Gun giftAction;
    Gun hitAction;
    Gun shopAction;
    short enemyCooldown;
    short bossCooldown;
    byte bombPower;

    static  public byte hitEffectId = 12;
    static  public byte shotEffectId = 15;

    Joystick joystick;

    public void updatePlaying() 
    {
    	  // While focusIndex is set, the rest of the frame is skipped. The info action is loaded
    	  // once and then reused.
    	  if (this.focusIndex > 0) 
    		  {
                  if (infoAction == null) {
                   
                      infoAction = Tool.loadAction(
                          "ui_denglu",
                          new String[]{"ui_0", "ui_denglu"});
                  }
                  return;
             }

         // Idle ticks since the last bubble pop, capped at 6.
         if (this.idleTicks < 6) {
             this.idleTicks++;
         }

         // Bullet vs character hit detection.
         for (int k = this.bullets.size() - 1; k >= 0; k--) {
             Hint bullet = (Hint) this.bullets.elementAt(k);
             boolean consumed = false;
             for (byte ei = 0; ei < this.enemies.size(); ei++) {
                 Player enemy = (Player) this.enemies.elementAt(ei);
                 if (enemy.team == bullet.team) {
                     continue;
                 }
                 // A bullet hits at most one character. A bullet that hit is removed without its
                 // own update running.
                 if (enemy.hitBy(bullet)) {
                     // Mark the hit, show a popup and spark effects.
                     enemy.stunTimer = 30;
                     enemy.hitCount++;
                     this.cards.add(new ScorePopup(enemy.posX, enemy.posY, enemy.hitCount));
                     addDrop(enemy.posX, enemy.posY - 36.0f, shotEffectId, (byte) 0);
                     // Two sparks always, a third on even frames, so about 2.5 sparks per hit.
                     this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     if (frameCount % 2 == 0) {
                         this.sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                     }
                     consumed = true;
                     break;
                 }
             }
             if (!consumed) {
                 consumed = bullet.update();
             }
             if (consumed) {
                 this.bullets.remove(k);
             }
         }

         // Bubble pops push nearby characters away.
         for (int k = this.bubbles.size() - 1; k >= 0; k--) {
             HitZone zone = (HitZone) this.bubbles.elementAt(k);
             if (zone.update(this.map.tiles)) {
                 this.bubbles.remove(k);
                 Sound.instance.playSound((byte) 34, 0.7f, 0);
                 addDrop(zone.posX, zone.posY - 30.0f, hitEffectId, (byte) 0);
                 // A pop resets the idle counter, which otherwise climbs to 6 and stays there.
                 this.idleTicks = 0;
                 for (byte ei = 0; ei < this.enemies.size(); ei++) {
                     Player enemy = (Player) this.enemies.elementAt(ei);
                     if (GPoint.length(enemy.posX - zone.posX, enemy.posY - zone.posY) < 170.0f) {
                         float pushX = enemy.posX - zone.posX;
                         float pushY = enemy.posY - zone.posY;
                         // 50 px above the bubble gives (-170 + 50) * 0.1 = -12. Vertical push is
                         // much weaker than horizontal.
                         if (pushY < 0.0f) {
                             pushY = Math.max((-170.0f - pushY) * 0.1f, -20.0f);
                         } else if (pushY > 0.0f) {
                             pushY = Math.min((170.0f - pushY) * 0.1f, 20.0f);
                         }
                         // Closer characters are pushed harder. At 70 px to the right the push is
                         // (170 - 70) * 0.28 + 10 = 38, and within about 48 px it hits the 44 cap.
                         // A character exactly level with the bubble (offset 0) gets no horizontal
                         // push.
                         if (pushX < 0.0f) {
                             pushX = Math.max((-170.0f - pushX) * 0.28f - 10.0f, -44.0f);
                         } else if (pushX > 0.0f) {
                             pushX = Math.min((170.0f - pushX) * 0.28f + 10.0f, 44.0f);
                         }
                         // Any vertical component cuts the horizontal push to 70%, and the bubble
                         // owner's own team is pushed at a further 70%.
                         if (pushY != 0.0f) {
                             pushX *= 0.7f;
                         }
                         if (zone.team == enemy.team) {
                             pushY *= 0.7f;
                             pushX *= 0.7f;
                         }
                         enemy.knockX(pushX);
                         enemy.knockY(pushY);
                     }
                 }
             }
         }

         // Character vs pickup collision detection.
         for (int k = this.bullets2.size() - 1; k >= 0; k--) {
             Pickup pickup = (Pickup) this.bullets2.elementAt(k);
             boolean consumed = false;
             for (byte ei = 0; ei < this.enemies.size(); ei++) {
                 Player enemy = (Player) this.enemies.elementAt(ei);
                 if (pickup.touches(enemy)) {
                     consumed = true;
                     enemy.applyPickup(pickup.type);
                     // Type 6 adds a follower that copies the toucher's sprite, skin, team and
                     // floor. It is put in both allies and enemies so it acts and expires as an
                     // ally.
                     if (pickup.type == 6) {
                         // Spawn a new follower Enemy.
                         Enemy follower = new Enemy(enemy.sprite, enemy.skin, enemy.name, this,
                                 enemy.posX, enemy.posY, enemy.team, this.map, (byte) 2);
                         follower.floor = enemy.floor;
                         this.allies.add(follower);
                         this.enemies.add(follower);
                     } else if (pickup.type == 10) {
                         enemy.startTimer(this.bombPower);
                     }
                     break;
                 }
             }
             // A consumed pickup is removed without its own update being called.
             if (consumed) {
                 this.bullets2.remove(k);
                 continue;
             }
             if (pickup.update()) {
                 this.bullets2.remove(k);
             }
         }

         // Update and remove expired sparks.
         for (int k = this.sparks.size() - 1; k >= 0; k--) {
             if (((Spark) this.sparks.elementAt(k)).update()) {
                 this.sparks.remove(k);
             }
         }

         // Update and remove expired animation effects.
         for (int k = this.animations.size() - 1; k >= 0; k--) {
             if (((Fragment) this.animations.elementAt(k)).update()) {
                 this.animations.remove(k);
             }
         }

         // Update and remove expired score popups.
         for (int k = this.cards.size() - 1; k >= 0; k--) {
             if (((ScorePopup) this.cards.elementAt(k)).update()) {
                 this.cards.remove(k);
             }
         }

         // Update and remove expired drop indicators.
         for (int k = this.dropList.size() - 1; k >= 0; k--) {
             if (((Drop) this.dropList.elementAt(k)).update()) {
                 this.dropList.remove(k);
             }
         }

         // AI target acquisition for each enemy.
         for (byte ei = (byte) (this.enemies.size() - 1); ei >= (this.player.lives >= 0 ? 1 : 0); ei--) {
             HitZone target = null;
             Enemy self = (Enemy) this.enemies.elementAt(ei);
             float bestDist = 10000.0f;

             // Look for a nearby bubble to target.
             if (this.bubbles.size() > 0 && self.skill > 1) {
                 for (byte b = 0; b < this.bubbles.size(); b++) {
                     float d = GPoint.length(self.posX - ((HitZone) this.bubbles.get(b)).posX,
                             self.posY - ((HitZone) this.bubbles.get(b)).posY);
                     if (d < bestDist) {
                         bestDist = d;
                         target = (HitZone) this.bubbles.get(b);
                     }
                 }
                 // Only a bubble old enough for this skill is chased. At skill 3 it must be at
                 // least 11 ticks old, and more than 160 px away horizontally it is dropped.
                 if (target.age < 14 - self.skill
                         || Math.abs(target.posX - self.posX) > 160) {
                     target = null;
                 } else {
                     self.targetBubble(target);
                 }
             }

             // Look for a pickup to target (if no bubble targeted).
             Pickup pickupTarget = null;
             if (target == null && this.bullets2.size() > 0) {
                 Pickup candidate = (Pickup) this.bullets2.elementAt(0);
                 // Only the oldest pickup (index 0) is considered, and allies never chase pickups.
                 // At skill 2 the pickup must be at least 120 - 40 = 80 ticks old.
                 if (!this.allies.contains(self) && candidate.age >= 120 - self.skill * 20) {
                     pickupTarget = candidate;
                     self.targetPickup(pickupTarget);
                 }
             }

             // Look for a player/enemy to target (if nothing else targeted).
             if (target == null && pickupTarget == null) {
                 Player bestTarget = null;
                 for (byte b = 0; b < this.enemies.size(); b++) {
                     Player other = (Player) this.enemies.elementAt(b);
                     if (other.team == self.team) {
                         continue;
                     }
                     if (other.posY > GameAssets.gridTop + this.map.tiles.length * GameAssets.tileHeight) {
                         continue;
                     }
                     if (other.posY < GameAssets.gridTop - 160) {
                         continue;
                     }
                     if (other.knockedTimer > 0 && other.invincibleTimer == 0) {
                         continue;
                     }
                     int dx = Math.abs(other.floor - self.floor);
                     // A character on the same floor (dx == 0) always replaces the current best.
                     // One on another floor is taken only if it is strictly fewer floors away than
                     // the best so far, so the last same-floor opponent in the list wins.
                     if (dx != 0 && bestTarget != null
                             && dx >= Math.abs(bestTarget.floor - self.floor)) {
                         continue;
                     }
                     bestTarget = other;
                 }
                 // bestTarget stays null when every opponent was filtered out, and it is passed on
                 // as null.
                 self.targetPlayer(bestTarget);
             }

             // Handle an enemy whose update reports it out of play.
             if (self.update(self.moveDir)) {
                 if (allies.contains(self)) {
                     this.enemies.remove(self);
                 } else {
                     // (byte)(random * 15 + 5) gives a timer of 5 to 19.
                     self.startTimer((byte) (Math.random() * 15.0D + 5.0D));
                 }
             }
         }

         // Advance the spawn timers depending on which pickups are on the field.
         boolean allBombs = true;
         boolean noBombs = true;
         for (byte k = 0; k < this.bullets2.size(); k++) {
             if (((Pickup) this.bullets2.get(k)).type == 10) {
                 noBombs = false;
             } else {
                 allBombs = false;
             }
         }

         if (noBombs) {
             bossCooldown++;
         }
         if (allBombs) {
             enemyCooldown++;
         }

         // Spawn a bomb pickup or a random pickup when its timer runs out.
         if (bossCooldown >= 278) {
             // bombPower ranges 5 to 19. It is stored on the field so the character that later
             // touches the bomb receives it through startTimer.
             bombPower = (byte) (5.0D + Math.random() * 15.0D);

             bullets2.add(new Pickup(10, map));

             bossCooldown = 0;
         } else if (enemyCooldown >= 167) {
             // Only the random part is cast before adding 2, so the type is 2 to 9 and never 6's
             // neighbours 0, 1 or the bomb type 10.
             bullets2.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
             enemyCooldown = 0;
         }

         // Check expired allies and remove them.
         for (int k = this.allies.size() - 1; k >= 0; k--) {
             Enemy ally = (Enemy) this.allies.elementAt(k);
             // Allies are dropped after 250 life ticks, from both lists.
             if (ally.lifeTicks >= 250) {
                 this.allies.remove(k);
                 this.enemies.remove(ally);
             }
         }

         // Camera target lies between the first character and the farthest one.
         Player pivot = (Player) this.enemies.elementAt(0);
         float maxDX = 0.0f;
         float maxDY = 0.0f;
         float farX = 0.0f;
         float farY = 0.0f;
         for (byte b = 1; b < this.enemies.size(); b++) {
             Player o = (Player) this.enemies.elementAt(b);
             if (Math.abs(o.posX - pivot.posX) > maxDX) {
                 maxDX = Math.abs(o.posX - pivot.posX);
                 farX = o.posX;
             }
             if (Math.abs(o.posY - pivot.posY) > maxDY) {
                 maxDY = Math.abs(o.posY - pivot.posY);
                 farY = o.posY;
             }
         }

         // Zero means no farther character was found on that axis, and the camera then centres on
         // the pivot alone.
         if (farX == 0.0f) {
             farX = pivot.posX;
         }
         if (farY == 0.0f) {
             farY = pivot.posY;
         }

         // Halving aims at the midpoint. On an 800-wide screen the horizontal offset is clamped to
         // ±380. Vertically only the upward offset is limited.
         float offsetX = (farX - pivot.posX) / 2.0f;
         float offsetY = (farY - pivot.posY) / 2.0f;
         if (offsetX < -screenWidth / 2 + 20) {
             offsetX = -screenWidth / 2 + 20;
         } else if (offsetX > screenWidth / 2 - 20) {
             offsetX = screenWidth / 2 - 20;
         }
         if (offsetY < -screenHeight / 2) {
             offsetY = -screenHeight / 2;
         }

         // Map the pivot position to the camera target (top-left corner).
         float targetX = offsetX + pivot.posX;
         float targetY = pivot.posY + offsetY;
         touchPoint2.x = Math.max(0.0f, targetX - screenWidth / 2);
         touchPoint2.y = Math.max(0.0f, targetY - screenHeight / 2);
         // The map-edge clamp is applied after the zero clamp, so it wins if the map is smaller
         // than the screen.
         touchPoint2.x = Math.min(touchPoint2.x, GameAssets.mapWidth - screenWidth);
         touchPoint2.y = Math.min(touchPoint2.y, GameAssets.mapHeight - screenHeight);

         // Smoothly lerp the camera toward the target.
         cameraX += (touchPoint2.x - cameraX) / 3.0f;
         // Large vertical jumps over 50 px are followed more slowly (1/5 per frame) than small
         // ones (1/3).
         if (Math.abs(touchPoint2.y - cameraY) > 50.0f) {
             cameraY += (touchPoint2.y - cameraY) / 5.0f;
         } else {
             cameraY += (touchPoint2.y - cameraY) / 3.0f;
         }
     }

     public void updateRunning() 
       {
          // Charge rises one step per frame during phase 1, up to chargeMax * 10.
          if (phase == 1 && chargeLevel < chargeMax * 10) {
              chargeLevel++;
          }

          // In mode 1 the world runs in any phase but 1. Otherwise it needs phase 0 and a negative
          // countdown.
          if (mode == 1 ? phase != 1 : phase == 0 && countdown < 0) {
              // An open dialog freezes everything below, camera included.
              if (!dialogVisible) 
              {
                  if (idleTicks < 6) {
                      idleTicks++;
                  }

                  for (int k = dropList.size() - 1; k >= 0; k--) {
                      if (((Drop) dropList.elementAt(k)).update()) {
                          dropList.remove(k);
                      }
                  }

                  for (int k = bullets.size() - 1; k >= 0; k--) {
                      Hint bullet = (Hint) bullets.elementAt(k);
                      boolean consumed = false;
                      for (byte ei = 0; ei < enemies.size(); ei++) {
                          Player enemy = (Player) enemies.elementAt(ei);
                          if (enemy.team == bullet.team) {
                              continue;
                          }
                          if (enemy.hitBy(bullet)) {
                              enemy.stunTimer = 30;
                              enemy.hitCount++;
                              cards.add(new ScorePopup(enemy.posX, enemy.posY, enemy.hitCount));
                              addDrop(enemy.posX, enemy.posY - 36.0f, shotEffectId, (byte) 0);
                              sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              if (frameCount % 2 == 0) {
                                  sparks.add(new Spark(enemy.posX, enemy.posY - 40.0f));
                              }
                              consumed = true;
                              break;
                          }
                      }
                      if (!consumed) {
                          consumed = bullet.update();
                      }
                      if (consumed) {
                          bullets.remove(k);
                      }
                  }

                  for (int k = bubbles.size() - 1; k >= 0; k--) {
                      HitZone zone = (HitZone) bubbles.elementAt(k);
                      if (zone.update(map.tiles)) {
                          bubbles.remove(k);
                          Sound.instance.playSound((byte) 34, 0.7f, 0);
                          addDrop(zone.posX, zone.posY - 30.0f, hitEffectId, (byte) 0);
                          idleTicks = 0;
                          for (byte ei = 0; ei < enemies.size(); ei++) {
                              Player enemy = (Player) enemies.elementAt(ei);
                              if (GPoint.length(enemy.posX - zone.posX, enemy.posY - zone.posY) < 170.0f) {
                                  float pushX = enemy.posX - zone.posX;
                                  float pushY = enemy.posY - zone.posY;
                                  if (pushY < 0.0f) {
                                      pushY = Math.max((-170.0f - pushY) * 0.1f, -20.0f);
                                  } else if (pushY > 0.0f) {
                                      pushY = Math.min((170.0f - pushY) * 0.1f, 20.0f);
                                  }
                                  if (pushX < 0.0f) {
                                      // Same push with a weaker curve: at 70 px, (170 - 70) * 0.26
                                      // + 10 = 36, capped at 40 within about 57 px. Teammates of
                                      // the bubble get half.
                                      pushX = Math.max((-170.0f - pushX) * 0.26f - 10.0f, -40.0f);
                                  } else if (pushX > 0.0f) {
                                      pushX = Math.min((170.0f - pushX) * 0.26f + 10.0f, 40.0f);
                                  }
                                  if (pushY != 0.0f) {
                                      pushX *= 0.7f;
                                  }
                                  if (zone.team == enemy.team) {
                                      pushY *= 0.5f;
                                      pushX *= 0.5f;
                                  }
                                  enemy.knockX(pushX);
                                  enemy.knockY(pushY);
                              }
                          }
                      }
                  }

                  for (int k = bullets2.size() - 1; k >= 0; k--) {
                      Pickup pickup = (Pickup) bullets2.elementAt(k);
                      boolean consumed = false;
                      for (byte ei = 0; ei < enemies.size(); ei++) {
                          Player enemy = (Player) enemies.elementAt(ei);
                          if (pickup.touches(enemy)) {
                              consumed = true;
                              enemy.applyPickup(pickup.type);
                              if (pickup.type == 6) {
                                  Enemy follower = new Enemy(enemy.sprite, enemy.skin, "增员", this,
                                          enemy.posX, enemy.posY, enemy.team, map, (byte) 2);
                                  follower.floor = enemy.floor;
                                  allies.add(follower);
                                  enemies.add(follower);
                              } else if (pickup.type == 10) {
                                  enemy.startTimer(bombPower);
                              }
                              break;
                          }
                      }
                      if (consumed) {
                          bullets2.remove(k);
                          continue;
                      }
                      if (pickup.update()) {
                          bullets2.remove(k);
                      }
                  }

                  for (int k = sparks.size() - 1; k >= 0; k--) {
                      if (((Spark) sparks.elementAt(k)).update()) {
                          sparks.remove(k);
                      }
                  }

                  for (int k = animations.size() - 1; k >= 0; k--) {
                      if (((Fragment) animations.elementAt(k)).update()) {
                          animations.remove(k);
                      }
                  }

                  for (int k = cards.size() - 1; k >= 0; k--) {
                      if (((ScorePopup) cards.elementAt(k)).update()) {
                          cards.remove(k);
                      }
                  }

                  // Apply joystick input to the player.
                  GPoint dir = joystick.getPostion();
                  // A ±5 dead zone keeps small stick drift from moving the player.
                  if (dir.x < -5.0f) {
                      player.moveDir = -1;
                  } else if (dir.x > 5.0f) {
                      player.moveDir = 1;
                  } else {
                      player.moveDir = 0;
                  }
                  if (dir.y > 32.0f) {
                      player.jump();
                  }

                  // The player is removed from enemies here, so later index 0 refers to another
                  // character.
                  if (player.update(player.moveDir) && player.lives < 0) {
                      enemies.remove(player);
                      finishGame();
                  }

                  // During tutorial steps 1 to 11, AI, spawning, ally expiry and the camera are
                  // all skipped.
                  if (tutorialStep > 0 && tutorialStep < 12) {
                      updateTutorial();
                      return;
                  }

                  for (byte ei = (byte) (enemies.size() - 1); ei >= (player.lives >= 0 ? 1 : 0); ei--) {
                      HitZone target = null;
                      Enemy self = (Enemy) enemies.elementAt(ei);
                      float bestDist = 10000.0f;

                      if (bubbles.size() > 0 && self.skill > 1) {
                          for (byte b = 0; b < bubbles.size(); b++) {
                              float d = GPoint.length(self.posX - ((HitZone) bubbles.get(b)).posX,
                                      self.posY - ((HitZone) bubbles.get(b)).posY);
                              if (d < bestDist) {
                                  bestDist = d;
                                  target = (HitZone) bubbles.get(b);
                              }
                          }
                          if (target.age < 11 - self.skill
                                  || Math.abs(target.posX - self.posX) > 160) {
                              target = null;
                          } else {
                              self.targetBubble(target);
                          }
                      }

                      Pickup pickupTarget = null;
                      if (target == null && bullets2.size() > 0) {
                          Pickup candidate = (Pickup) bullets2.elementAt(0);
                          if (!allies.contains(self) && candidate.age >= 120 - self.skill * 20) {
                              pickupTarget = candidate;
                              self.targetPickup(pickupTarget);
                          }
                      }

                      if (target == null && pickupTarget == null) {
                          Player bestTarget = null;
                          for (byte b = 0; b < enemies.size(); b++) {
                              Player other = (Player) enemies.elementAt(b);
                              if (other.team == self.team) {
                                  continue;
                              }
                              if (other.posY > GameAssets.gridTop + map.tiles.length * GameAssets.tileHeight) {
                                  continue;
                              }
                              if (other.posY < GameAssets.gridTop - 160) {
                                  continue;
                              }
                              if (other.knockedTimer > 0 && other.invincibleTimer == 0) {
                                  continue;
                              }
                              int dx = Math.abs(other.floor - self.floor);
                              if (dx != 0 && bestTarget != null
                                      && dx >= Math.abs(bestTarget.floor - self.floor)) {
                                  continue;
                              }
                              bestTarget = other;
                          }
                          self.targetPlayer(bestTarget);
                      }

                      if (self.update(self.moveDir)) {
                          // Each team 2 character that goes out adds one combo hit.
                          if (self.team == 2) {
                              comboHits++;
                          }
                          // In mode 2 a removed non-ally triggers the next wave. In other modes an
                          // expiring ally or a character with no lives left ends the game.
                          if (mode == 2) {
                              if (allies.contains(self)) {
                                  enemies.remove(self);
                                  allies.remove(self);
                              } else {
                                  enemies.remove(self);
                                  spawnWave();
                              }
                          } else if (allies.contains(self)) {
                              enemies.remove(self);
                              allies.remove(self);
                              finishGame();
                          } else if (self.lives < 0) {
                              enemies.remove(self);
                              finishGame();
                          }
                      }
                  }

                  boolean allBombs = true;
                  boolean noBombs = true;
                  for (byte k = 0; k < bullets2.size(); k++) {
                      if (((Pickup) bullets2.get(k)).type == 10) {
                          noBombs = false;
                      } else {
                          allBombs = false;
                      }
                  }

                  if (noBombs) {
                      bossCooldown++;
                  }
                  if (allBombs) {
                      enemyCooldown++;
                  }

                  if (mode == 0) {
                      // The timers are compared with ==, so each fires only on the exact tick it
                      // reaches its threshold. From level2 5 on, the thresholds are longer.
                      if (bossCooldown == (level2 < 5 ? 300 : 410)) {
                          rollSpawnCooldown();
                          // The bomb is added and its timer reset only when rollSpawnCooldown
                          // leaves bombPower nonzero.
                          if (bombPower != 0) {
                              bullets2.add(new Pickup(10, map));
                              bossCooldown = 0;
                          }
                      } else if (enemyCooldown == (level2 < 5 ? 380 : 500)) {
                          bullets2.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
                          enemyCooldown = 0;
                      }
                  } else if (mode == 1) {
                      if (bossCooldown == 420) {
                          bossCooldown = 0;
                          bombPower = (byte) (Math.random() * 15.0D + 5.0D);
                          bullets2.add(new Pickup(10, map));
                      } else if (enemyCooldown == 520) {
                          bullets2.add(new Pickup((byte) (Math.random() * 8.0D) + 2, map));
                          enemyCooldown = 0;
                      }
                  }

                  for (int k = allies.size() - 1; k >= 0; k--) {
                      Enemy ally = (Enemy) allies.elementAt(k);
                      // In this state an ally lasts 240 ticks, and its expiry ends the game.
                      if (ally.lifeTicks >= 240) {
                          allies.remove(k);
                          enemies.remove(ally);
                          finishGame();
                      }
                  }

                  // Camera follows the player, or the first character once the player is out.
                  Player cameraTarget = player.lives >= 0 ? player : (Player) enemies.elementAt(0);
                  // The camera leads in the facing direction by a fifth of the screen, 160 px on
                  // an 800-wide screen. The top edge is held at 20.
                  touchPoint2.x = Math.max(0.0f, cameraTarget.posX - screenWidth / 2 + cameraTarget.facing * screenWidth / 5);
                  touchPoint2.y = Math.max(20.0f, cameraTarget.posY - screenHeight / 2);
                  touchPoint2.y = Math.min(touchPoint2.y, GameAssets.mapHeight - screenHeight);
                  touchPoint2.x = Math.min(touchPoint2.x, GameAssets.mapWidth - screenWidth);
                  // The running camera eases more slowly than in play: 1/12 horizontally, 1/7
                  // vertically per frame.
                  cameraX += (touchPoint2.x - cameraX) / 12.0f;
                  cameraY += (touchPoint2.y - cameraY) / 7.0f;
               }
          }
       }
}
