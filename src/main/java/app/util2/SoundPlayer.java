/*
 * Plays short game sounds through one SoundPool. loadAll loads each SoundEffect resource and keeps
 * the returned sound id on the enum constant. play looks that id up and plays it at the clamped
 * product of volume and volumeScale. loadAll must run before play, and release ends the pool.
 */
package app.util2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evsavel.starpoker.R;

public class SoundPlayer {

    public enum SoundEffect {
        YourTurn(0, R.raw.alarm_active),
        AllIn(1, R.raw.all_in),
        Ante(2, R.raw.bet),
        Board(3, R.raw.board),
        Check(4, R.raw.check),
        ChipMove(5, R.raw.chip),
        Click(6, R.raw.click),
        Fold(7, R.raw.fold),
        Oh(8, R.raw.oh),
        Start(9, R.raw.start),
        Flop(10, R.raw.flop),
        TimeOutWarning(11, R.raw.time_out_warning),
        Cheers(12, R.raw.cheers),
        Fantasy(13, R.raw.fantasy),
        ;

        private int id;
        private int rawResId;
        /**
         * Holds the SoundPool sound id set by loadAll, not a volume; 0 means not loaded. Enum
         * constants are shared, so every SoundPlayer sees the ids from the most recent loadAll.
         */
        private int playVolume = 0;

        private SoundEffect(int id, int rawResId) {
            this.id = id;
            this.rawResId = rawResId;
        }

        public int getId() {
            return id;
        }
        public int getRawResId() {
            return rawResId;
        }
        public void setPlayVolume(int playVolume) {
            this.playVolume = playVolume;
        }
        public int getPlayVolume() {
            return playVolume;
        }

        public static SoundEffect findById(int id) {
            for (SoundEffect effect : SoundEffect.values()) {
                if (effect.getId() == id) {
                    return effect;
                }
            }
            return null;
        }
    }

    private Context context;
    private SoundPool soundPool;
    private float volume;
    private float volumeScale = 1.0f;

    public SoundPlayer(Context context, float volume) {
        this.context = context;
        this.volume = volume;
        // The pool allows one stream per effect, 14 in all, so every effect can sound at once
        // before SoundPool starts stopping streams.
        this.soundPool = new SoundPool(SoundEffect.values().length, AudioManager.STREAM_MUSIC, 0);
    }

    public void loadAll() {
        for (SoundEffect effect : SoundEffect.values()) {
            effect.setPlayVolume(soundPool.load(context, effect.getRawResId(), 1));
        }
    }

    public void play(SoundEffect effect) {
        float realVolume = effectiveVolume();
        // Returns silently when the volume is zero or the effect has no id yet, as before loadAll.
        // Loading is asynchronous, so a play right after loadAll may also stay silent.
        if (realVolume == 0 || effect.getPlayVolume() == 0) return;
        soundPool.play(effect.getPlayVolume(), realVolume, realVolume, 1, 0, 1 /* normal playback rate */);
    }

    @Deprecated
    public void playById(int id) {
        for (SoundEffect effect : SoundEffect.values()) {
            if (effect.getId() == id) {
                play(effect);
                break;
            }
        }
    }

    public void release() {
        soundPool.release();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVolumeScale(float scale) {
        volumeScale = scale;
    }

    private float effectiveVolume() {
        // The product is clamped to 0..1. Volume 0.8 with scale 1.5 gives 1.2 and plays at 1.0. A
        // negative product plays at 0, which play treats as muted.
        return Math.min(1.0f, Math.max(0, volume * volumeScale));
    }

}
