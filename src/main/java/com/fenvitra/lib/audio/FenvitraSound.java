package com.fenvitra.lib.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sound effects on one SoundPool. A path starting with "/" is loaded from the file system,
 * anything else from the APK assets. Each path is loaded once and keeps its sound id.
 */
public class FenvitraSound {
	private static final String TAG = "FenvitraSound";
	private static final int MAX_STREAMS = 5;

	private Context mContext;
	private SoundPool mSoundPool;
	private HashMap<String, Integer> mPathSoundIdMap;
	private ArrayList<Integer> mStreamIds;
	private float mVolume;

	public FenvitraSound(Context context) {
		mContext = context;
		initData();
	}

	/**
	 * Loads the sound if needed and gives its sound id, or -1 when it cannot be loaded.
	 */
	public int preloadEffect(String path) {
		Integer soundId = mPathSoundIdMap.get(path);
		if (soundId == null) {
			int id = createSoundIdFromAsset(path);
			if (id == -1) {
				return -1;
			}
			soundId = Integer.valueOf(id);
			mPathSoundIdMap.put(path, soundId);
		}
		return soundId.intValue();
	}

	/**
	 * Plays the sound at the current effects volume, looping when asked; gives the stream id,
	 * or -1 when the sound cannot be loaded.
	 */
	public int playEffect(String path, boolean isLoop) {
		int soundId = preloadEffect(path);
		if (soundId == -1) {
			return -1;
		}
		int streamId = mSoundPool.play(soundId, mVolume, mVolume, 1, isLoop ? -1 : 0, 1.0f);
		if (streamId != 0) {
			mStreamIds.add(Integer.valueOf(streamId));
		}
		return streamId;
	}

	public void unloadEffect(String path) {
		Integer soundId = mPathSoundIdMap.remove(path);
		if (soundId != null) {
			mSoundPool.unload(soundId.intValue());
		}
	}

	/**
	 * Clamps the volume to 0..1 and applies it to the streams played so far and to later ones.
	 */
	public void setEffectsVolume(float volume) {
		if (volume < 0.0f) {
			volume = 0.0f;
		}
		if (volume > 1.0f) {
			volume = 1.0f;
		}
		mVolume = volume;
		for (Integer streamId : mStreamIds) {
			mSoundPool.setVolume(streamId.intValue(), mVolume, mVolume);
		}
	}

	public void pauseAllEffects() {
		mSoundPool.autoPause();
	}

	public void resumeAllEffects() {
		mSoundPool.autoResume();
	}

	/**
	 * Releases the pool; the next call starts with a new one.
	 */
	public void end() {
		mSoundPool.release();
		initData();
	}

	private void initData() {
		mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		mPathSoundIdMap = new HashMap<String, Integer>();
		mStreamIds = new ArrayList<Integer>();
		mVolume = 0.5f;
	}

	private int createSoundIdFromAsset(String path) {
		int soundId = 0;
		try {
			if (path.startsWith("/")) {
				if (new File(path).isFile()) {
					soundId = mSoundPool.load(path, 1);
				}
			} else {
				AssetFileDescriptor afd = mContext.getAssets().openFd(path);
				soundId = mSoundPool.load(afd, 1);
			}
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
		}
		return soundId == 0 ? -1 : soundId;
	}
}
