/*
 * Keeps audio by byte id: each sound or music must be loaded before it can be played, and ids that
 * never loaded are skipped or only logged. One MediaPlayer at a time is the current music, the one
 * pauseMusic and resumeMusic act on. The on/off flags are read at each call, so switching one
 * affects the next play, not what is already sounding.
 */
package lzy.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;
import java.util.HashMap;

/**
 * Sound effects (sound/s<id>.wav through a SoundPool), music (sound/m<id>.wav through MediaPlayer)
 * and vibration. The flags are true while music, sounds and vibration are ON.
 */
public class Sound {
    /**
     * Made without a context, so calls before init do nothing harmful: playSound finds no ids,
     * vibrate checks the context, and the load methods fail and only log.
     */
    public static Sound instance = new Sound(null);
    public boolean musicOn = true, soundOn = true, vibrationOn = true;
    private final Context context;
    private SoundPool pool;
    private final HashMap<Byte, Integer> sounds = new HashMap<Byte, Integer>();
    private final HashMap<Byte, MediaPlayer> musics = new HashMap<Byte, MediaPlayer>();
    /** The music playing or paused, or null. */
    private MediaPlayer music;

    private Sound(Context context) {
        this.context = context;
        if (context != null) {
            // Up to 8 sounds at once; without a context no pool exists.
            pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public static void init(Context context) {
        instance = new Sound(context);
    }

    public void loadSound(byte id) {
        try {
            AssetFileDescriptor fd = context.getAssets().openFd("sound/s" + id + ".wav");
            // SoundPool loads in the background, so a sound played right after loading may still
            // be silent.
            sounds.put(id, pool.load(fd, 1));
            fd.close();
        } catch (Exception e) {
            Log.w("Sound", "no sound " + id, e);
        }
    }

    /** loop: 0 once, -1 forever, n n more times. */
    public void playSound(byte id, float volume, int loop) {
        Integer sound = sounds.get(id);
        if (soundOn && sound != null) {
            // Same volume on both sides, priority 1, normal speed.
            pool.play(sound, volume, volume, 1, loop, 1f);
        }
    }

    public void loadMusic(byte id) {
        try {
            AssetFileDescriptor fd = context.getAssets().openFd("sound/m" + id + ".wav");
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource returns.
            fd.close();
            // prepare() is synchronous, so loading blocks but playMusic can start the player at
            // once.
            player.prepare();
            musics.put(id, player);
        } catch (Exception e) {
            Log.w("Sound", "no music " + id, e);
        }
    }

    /** Makes the loaded music id the current one and starts it while music is on. */
    public void playMusic(byte id, boolean loop) {
        MediaPlayer player = musics.get(id);
        if (player == null) {
            return;
        }
        if (music != null && music != player) {
            // The old music is paused, not stopped, so switching back resumes it where it left
            // off.
            pauseMusic();
        }
        // Kept as current even with music off, so a later resumeMusic starts it once music is on.
        music = player;
        try {
            player.setLooping(loop);
            if (musicOn) {
                player.start();
            }
        } catch (Exception e) {
            Log.w("Sound", "music " + id, e);
        }
    }

    public void pauseMusic() {
        try {
            if (music != null && music.isPlaying()) {
                music.pause();
            }
        } catch (Exception e) {
            Log.w("Sound", "pause", e);
        }
    }

    public void resumeMusic() {
        try {
            if (music != null && musicOn) {
                music.start();
            }
        } catch (Exception e) {
            Log.w("Sound", "resume", e);
        }
    }

    public void releaseMusicAll() {
        for (MediaPlayer player : musics.values()) {
            player.release();
        }
        // Every id must be loaded again before playMusic plays it, and pause and resume do nothing
        // until then.
        musics.clear();
        music = null;
    }

    public void vibrate(long ms) {
        if (vibrationOn && context != null) {
            try {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
            } catch (Exception e) {
                Log.w("Sound", "vibrate", e);
            }
        }
    }
}
