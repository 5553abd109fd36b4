/*
 * Wraps an Android SoundPool so callers play and stop short sounds by their own integer keys
 * instead of pool sound ids. addSound starts an asynchronous load and records the entry as not
 * loaded, and the pool's load-complete callback marks it loaded. playSound ignores entries that
 * are still loading. The adders, soundsLoaded and the callback lock idHash while they use it.
 * waitSoundsLoaded lets a caller block until loading ends, and dispose unloads the sounds and
 * releases the pool.
 */
package com.TordeVan.SimplyLibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SimpleSoundPool {
    /**
     * streamId is the stream from the most recent play of this sound, and 0 when none is recorded.
     */
    public class SoundEntry {
        public int soundId;
        public int streamId = 0;
        public boolean isLoaded;

        SoundEntry(int sid, boolean loaded) {
            soundId = sid;
            isLoaded = loaded;
        }
    }

    SoundPool pool = null;
    Context context = null;
    HashMap<Integer, SoundEntry> idHash = new HashMap<Integer, SoundEntry>(10);

    public SimpleSoundPool(Context ctx) {
        context = ctx;

        // At most two streams play at once, on the music audio stream.
        pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        // set up the onLoadComplete callback
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                Log.i("SimpleSoundPool", String.format("onLoadComplete(%d, %d)", soundId, status));

                // Status 0 means success. On any other status the entry stays unloaded, so
                // soundsLoaded stays false and waitSoundsLoaded runs until its timeout.
                synchronized(idHash) {
                    SoundEntry se = findBySoundId(soundId);
                    if (status == 0 && se != null) {
                        se.isLoaded = true;
                    }
                }
            }});
    }

    public void addSound(int ref, int resId) {
        synchronized(idHash) {
            int soundId = pool.load(context, resId, 1);
            // Adding a ref that already exists replaces its entry.
            idHash.put(ref, new SoundEntry(soundId, false));
        }
    }

    // load from asset
    public void addSound(int ref, String assetFileName) {
        synchronized(idHash) {
            AssetFileDescriptor afd;
            int soundId;

            try {
                afd = context.getAssets().openFd(assetFileName);
                soundId = pool.load(afd, 1);
                // If openFd throws, no entry is added, so playSound and stopSound ignore that ref.
                afd.close();
                idHash.put(ref, new SoundEntry(soundId, false));
            }
            catch(IOException ioe) {
                Log.e("SimpleSoundPool", String.format("Failed to load asset '%s': %s", assetFileName, ioe.getMessage()));
            }
        }
    }

    // Play a sound specified by the ref.
    public void playSound(int ref) {
        SoundEntry se = idHash.get(ref);
        if (se != null) {
            int soundId = se.soundId;
            Log.i("playSound", String.format("soundId = %d from ref %d", soundId, ref));

            // A sound that is still loading is skipped silently, not queued for later.
            if (se.isLoaded) {
                int streamId = pool.play(soundId, 1, 1, 1, 0, 1.0f);
                se.streamId = streamId;
            }
        }
    }

    // stop a sound specified by the ref.
    public void stopSound(int ref) {
        SoundEntry se = idHash.get(ref);
        if (se != null) {
            int streamId = se.streamId;
            Log.i("stopSound", String.format("streamId = %d from ref %d", streamId, ref));

            // Stops only the stream from the last playSound for this ref, so earlier overlapping
            // plays keep going.
            pool.stop(streamId);
            se.streamId = 0;
        }
    }

    // determines if all sounds are loaded.
    public boolean soundsLoaded() {
        synchronized(idHash) {
            // An empty map counts as all loaded and returns true.
            for(SoundEntry se : idHash.values()) {
                if (!se.isLoaded)
                    return false;
            }
        }
        return true;
    }

    // find soundEntry object by using the soundId
    public SoundEntry findBySoundId(int soundId) {
        // The load-complete callback calls this while it holds the idHash lock.
        for(SimpleSoundPool.SoundEntry se : idHash.values()) {
            if (se.soundId == soundId)
                return se;
        }

        return null;
    }

    public boolean waitSoundsLoaded(long timeoutMillis) {
        long startTime = System.currentTimeMillis();
        // Checks again every 100 ms until all sounds are loaded or timeoutMillis has passed. With
        // 250 ms it sleeps about three times before giving up.
        while(!soundsLoaded() && ((System.currentTimeMillis() - startTime) < timeoutMillis)) {
            try {
                Thread.sleep(100);
            }
            catch(InterruptedException e) {
                // Restores the interrupt flag and stops waiting, so the result reflects the
                // current state.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return soundsLoaded();
    }

    // unloads all sounds
    public void dispose() {
        // Only loaded entries are unloaded here, and entries still loading go away with the
        // release.
        for(SoundEntry se : idHash.values()) {
            if (se.isLoaded) {
                pool.unload(se.soundId);
                se.isLoaded = false;
            }
        }

        // clear the hashtable
        idHash.clear();

        // release the pool, with the sounds still loading
        pool.release();
    }
}
