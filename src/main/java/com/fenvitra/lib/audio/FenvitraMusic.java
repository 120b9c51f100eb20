package com.fenvitra.lib.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Holds one MediaPlayer for background music and rebuilds it whenever the path changes.
 */
public class FenvitraMusic {
	private static final String TAG = "FenvitraMusic";
	
	private Context mContext;

    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mIsPaused;
    private boolean mIsStoped;
    private String mCurrentPath;
	
	public FenvitraMusic(Context context) {
		mContext = context;
		initData();
	}
	
    /**
     * Preload background music
     * <p>
     * This function only loads the music into memory, but will not play it.
     * The music will be played when user call the method playBackgroundMusic.
     * If another music is loaded, its player is released first.
     *
     * @param path       The path of the background music file.
     */
    public void preloadBackgroundMusic(String path) {
        // The same path keeps the existing player and its state.
        if(mCurrentPath == null || !mCurrentPath.equals(path)) {
            //release old resource and recreate once
            if(mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = null;
            }
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        }
    }

    /**
     * Play background music.
     *
     * @param path The path of the background music file.
     * @param isLoop Whether the background music loop or not
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        if(mCurrentPath == null) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        }  else {
            // A new path releases the old player before creating the next one.
            if(!mCurrentPath.equals(path)) {
                if(mBackgroundMediaPlayer != null) {
                    mBackgroundMediaPlayer.release();
                    mBackgroundMediaPlayer = null;
                    mIsStoped = true;
                }
                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }

        // Creation fails, and the player is null, when the file or asset cannot be opened or
        // prepared.
        if (mBackgroundMediaPlayer == null) {
            Log.e(TAG, "playBackgroundMusic: background media player is null");
        } else {

            // if the music is playing, stop it
            stopBackgroundMusic();
            mBackgroundMediaPlayer.setLooping(isLoop);
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();

                mIsPaused = false;
                mIsStoped = false;
            } catch (Exception e) {
                Log.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    /**
     * Stop playing background music
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused=false;
            mIsStoped=true;
        }
    }

    /**
     * Pause playing background music
     */
    public void pauseBackgroundMusic() {
        // mIsPaused is only set when playback was actually running, so a resume restarts only a
        // real pause.
        if (mBackgroundMediaPlayer != null && isBackgroundMusicPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    /**
     * Resume playing background music
     */
    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Rewind playing background music
     */
    public void rewindBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
                mIsStoped = false;
            } catch (Exception e) {
                Log.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    /**
     * Whether the background music is playing
     *
     * @return true if the background music is playing, false if it's not playing
     */
    public boolean isBackgroundMusicPlaying() {
        boolean ret = false;

        if (mBackgroundMediaPlayer == null) {
            ret = false;
        } else {
        	// After a stop, the flag answers without querying the player.
        	if (mIsStoped)
        		ret = false;
        	else
        	{
        		try {
                    ret = mBackgroundMediaPlayer.isPlaying();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "mBackgroundMediaPlayer.isPlaying(): error");
                    ret = false;
                } catch (Exception e) {
                    Log.e(TAG, "mBackgroundMediaPlayer.isPlaying(): error");
                    ret = false;
                }
        	}
        }

        return ret;
    }

    /**
     * Release the media player and reset the state
     */
    public void end() {
        if(mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
            mIsStoped = true;
        }
        // Resets volume to 0.5 and clears the path, so the next play creates a fresh player.
        initData();
    }

    /**
     * Gets the volume of the background music.
     *
     * @return The background music volume value.
     */
    public float getBackgroundVolume() {
        // Returns 0 when there is no player, even though a volume is stored.
        float retVal = 0;
        if (mBackgroundMediaPlayer != null) {
            //volume ranges from 0.0 to 1.0
            retVal = (mLeftVolume + mRightVolume) / 2;
        }
        return retVal;
    }

    /**
     * Set the volume of background music.
     *
     * @param volume clamped to the range of 0.0 to 1.0.
     */
    public void setBackgroundVolume(float volume) {
        // Clamps the value: -0.2 becomes 0 and 1.3 becomes 1. The value is kept even without a
        // player and is applied when the next one is created.
        if (volume < 0.0f) {
        	volume = 0.0f;
        }

        if (volume > 1.0f) {
        	volume = 1.0f;
        }
        mRightVolume = volume;
        mLeftVolume = volume;
        if (mBackgroundMediaPlayer != null) {

            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }
    
    // private
    private void initData() {
    	mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mIsStoped = false;
        mCurrentPath = null;
    }
    
    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            // A path starting with "/" is read from the file system; anything else is opened as an
            // APK asset.
            if (path.startsWith("/")) {
                mediaPlayer.setDataSource(path);
            } else {
                AssetFileDescriptor assetFileDescritor = mContext.getAssets().openFd(path);
                mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
                assetFileDescritor.close();
            }
            // The player is returned already prepared, or null on any failure.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        return mediaPlayer;
    }
}
