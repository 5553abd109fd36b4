/*
 * Extends MediaPlayer to play a file from the "mfx/" asset folder that is prepared in the
 * background, and lets start be called before preparation ends. playRequested remembers an early
 * start, and the prepared listener honours it once isPrepared turns true. mAssetMgr is static and
 * must be set before any instance is built.
 */
package com.TordeVan.SimplyLibrary;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SimplyMPSound extends MediaPlayer {
    private final static String TAG = "SimplyMPSound";
    private final static String PATH = "mfx/";
    public static AssetManager mAssetMgr = null;
    public boolean playRequested = false;
    public boolean isPrepared = false;

    /**
     * Throws IOException when the asset cannot be opened.
     */
    public SimplyMPSound(String soundFile) throws IOException {
        super();

        if (mAssetMgr == null) {
            // With no asset manager the player gets no data source and is never prepared, so start
            // only records a request.
            SLog.e(TAG, "asset manager is null!!");
        }
        else {
            // set the data, and prepare asynchronously
            setDataSourceFromAsset(mAssetMgr, PATH + soundFile);
            prepareAsync();
        }
    }

    @Override
    public void prepare() throws java.io.IOException, IllegalStateException {
        super.prepare();
        isPrepared = true;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        isPrepared = false;

        // Replaces any prepared listener that was set before.
        setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Calls this class's start, which clears playRequested and starts playback.
                if (playRequested)
                    start();
            }});
        super.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        if (isPrepared) {
            playRequested = false;
            super.start();
        }
        else {
            playRequested = true;
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        // Clearing a pending request means a stop before preparation ends keeps the sound from
        // starting later.
        if (playRequested)
            playRequested = false;
        super.stop();
    }

    public void setDataSourceFromAsset(AssetManager assetMgr, String path) throws IOException {
        AssetFileDescriptor fd = assetMgr.openFd(path);
        setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // The descriptor can be closed once setDataSource returns, because MediaPlayer keeps its
        // own reference.
        fd.close();
    }
}
