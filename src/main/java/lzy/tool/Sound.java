package lzy.tool;

/** SKELETON. */
public class Sound {
    public static Sound instance = new Sound();
    public boolean offMisuc, offSound, offVibrator;
    public void loadSound(byte id) {}
    public void playSound(byte id, float volume, int loop) {}
    public void loadMusic(byte id) {}
    public void playMusic(byte id, boolean loop) {}
    public void pauseMusic() {}
    public void resumeMusic() {}
    public void releaseMusicAll() {}
}
