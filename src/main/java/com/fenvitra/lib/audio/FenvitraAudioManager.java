/*
 * Reads, sets and steps the music stream volume through the system AudioManager. The constructor
 * fetches that service once, and every method then works on that single instance.
 */
package com.fenvitra.lib.audio;

import android.content.Context;
import android.media.AudioManager;

public class FenvitraAudioManager {
	private Context mContext;
	
	private AudioManager mAudioManager;
	
	/**
	 * When true, setMusicVol forces the music stream to 0 with no flags, whatever level is asked
	 * for; initData starts it as false.
	 */
	private boolean isSlient;

	FenvitraAudioManager(Context context) {
		mContext = context;
		initData();
	}
	
	private void initData() {
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		isSlient = false;
	}
	
	public int getMusicVol() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }	

	public int getMusicMaxVol() {
		return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Passes the level to the platform unclamped and shows the volume panel; the valid range runs
	 * from 0 to getMusicMaxVol().
	 */
	public void setMusicVol(int tempVolume) {		
 		if (isSlient){
 			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
 			return;
 		}
 		if (tempVolume>getMusicVol()){
 			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, AudioManager.FLAG_SHOW_UI);
 		}
 		else
 		{
 			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, AudioManager.FLAG_SHOW_UI);
 		}
	}
	
	/**
	 * Steps the music stream one notch. Raising shows the volume panel; lowering uses
	 * FLAG_ALLOW_RINGER_MODES instead. Each direction also issues an ADJUST_SAME call.
	 */
	public void adjustMusicVol(boolean isUp) {		
 		if (isUp) {
 			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);	
 			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);	
 		}else {
 			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_ALLOW_RINGER_MODES);	
 			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_ALLOW_RINGER_MODES);	
 		}
	}
}
