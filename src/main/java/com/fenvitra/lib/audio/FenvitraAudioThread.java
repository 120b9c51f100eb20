/*
 * Runs one audio worker thread that static methods feed with play requests. The constructor stores
 * itself in sme and creates the shared dhsound, dhmusic and dhmusicmg helpers, so it must run
 * before the static entry points, which do nothing while sme is null. About every 33 ms, run
 * preloads at most one pending effect, drains the music queue, swaps and drains one of two sound
 * queues, and pushes changed volumes to the players. The loop ends on interrupt or
 * SetInterrupt(true), and shutdown then releases everything.
 */
package com.fenvitra.lib.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.cs.lib.CrazySpriteActivity;

public class FenvitraAudioThread extends Thread{

	// define audio data 
	public static FenvitraAudioThread sme;
	public static FenvitraMusic dhmusic;
	public static FenvitraSound dhsound;
	public static FenvitraAudioManager dhmusicmg;
	/**
	 * This static stop flag is not reset by shutdown, so a new thread started while it is true
	 * leaves its loop at once.
	 */
	private static boolean bInterrupt = false;
	
	public static Handler mainhandler;
	
	public static final int PLAY_MUSIC_OK = 1001;	
	public static final int PLAY_MUSIC_FAIL = 1002;	
	public static final int PLAY_SOUND_FAIL = 1003;	
	
	public static String TAG="===audio=== "; 
	public static String threadname="audiothread";
	
    private Context mContext; 
    private String mediarootpath;
    
    // sound data
    private static int soundWriteMutex = -1;
    /**
     * Index of the sound queue run drains this pass. playSound writes to (soundLstRing+1)%2,
     * recording it in soundWriteMutex only while holding the lock.
     */
    private static int soundLstRing = 0;
    ArrayList<LinkedList<SoundPlayNode>> mSoundListArray;	// two sound queues: playSound writes one while run drains the other
    private LinkedList<SoundPlayNode> mMusicList;
    
    // music data
    private float musicvolumeCur = 0.5f;
    private float soundvolumeCur = 0.5f;
    /**
     * Requested levels, clamped to 0..1 by the setters. run applies each one only when it differs
     * from its *Cur field, the level last pushed to the player.
     */
    private float musicvolume = 0.5f;
    private float soundvolume = 0.5f;
    /**
     * Only onResume reads this; while it is true, paused playback is not resumed.
     */
    private boolean mute = false;
	
	// preload sound
	private boolean bPreloadSoundSuccess = false;
	/**
	 * Maps an absolute effect path to its preloadEffect ID, with -1 meaning not loaded yet. It is
	 * filled on the first preload check.
	 */
	private HashMap<String, Integer> mPreloadSoundMap;
	private String mWaitingLoadSoundFile; 
	    
    public FenvitraAudioThread(Context context, String szRootPath) {
    	
		sme=this;
		mContext=context;
		mediarootpath=szRootPath;
		mainhandler=CrazySpriteActivity.handler;

		mMusicList=new LinkedList<SoundPlayNode>();

		mSoundListArray = new ArrayList<LinkedList<SoundPlayNode>>();
		mSoundListArray.add(new LinkedList<SoundPlayNode>());
		mSoundListArray.add(new LinkedList<SoundPlayNode>());
 
		dhsound = new FenvitraSound(mContext);
		dhmusic = new FenvitraMusic(mContext);
		dhmusicmg = new FenvitraAudioManager(mContext) ;

		mPreloadSoundMap = new HashMap<String, Integer>();
		
	}
    
    /**
     * After this, the next run pass rebuilds the map from disk and loads every effect again.
     */
    public void ResetPreloadData()
    {
    	bPreloadSoundSuccess = false;
    	
    	if (mPreloadSoundMap != null)
    	{
    		mPreloadSoundMap.clear();
    	}
    	else
    	{
    		mPreloadSoundMap = new HashMap<String, Integer>();
    	}
    	
    	mWaitingLoadSoundFile = null;
    }
    
    /**
     * Either reports that preloading is done, or puts one pending path into mWaitingLoadSoundFile
     * for run to load. Effects therefore load one per pass, in HashMap order.
     */
    private boolean _isPreloadSoundSuccess()
    {
    	if (bPreloadSoundSuccess)
		{
    		return true;
		}
    	
    	mWaitingLoadSoundFile = null;
			
		if (mPreloadSoundMap != null)
		{
			if (mPreloadSoundMap.isEmpty())
			{
				// 初始化加载的音乐文件
				mPreloadSoundMap.put(mediarootpath + "/Music/click.wav", Integer.valueOf(-1));
				
				//预加载特殊声效
				String srcDirName = mediarootpath + "/SkillSound/";

				// If SkillSound/ is missing, preloading is marked done at once and click.wav is
				// never loaded.
				File srcDir = new File(srcDirName);
				if (srcDir.exists() && srcDir.isDirectory())
				{
					File[] files = srcDir.listFiles();
					if (files != null)
					{
						for (int i = 0; i < files.length; i++)
						{
							if (files[i].isFile())
							{
								mPreloadSoundMap.put(files[i].getAbsolutePath(), Integer.valueOf(-1));
								log(" preload sound: push:" + files[i].getAbsolutePath());
							}
						}
					}
				}
				else
				{
					log(" preload sound: not file" + srcDirName);
					
					bPreloadSoundSuccess = true;
					
					return true;
				}
			}
			
			Iterator iter = mPreloadSoundMap.entrySet().iterator();
			while (iter.hasNext()) 
			{
				Map.Entry<String, Integer> entry = (Map.Entry) iter.next();
				String key = entry.getKey();
				int value = entry.getValue().intValue();
				// run also stores -1 when preloadEffect fails, so a failed file stays pending and
				// is picked again on later passes.
				if (value == -1)
				{
					mWaitingLoadSoundFile = key;
					
					return false;
				}
			}
		}
		
		log(" preload sound: success");
		bPreloadSoundSuccess = true;
		
		return true;
    }
    
    public void onPause() 
    {
		if (dhmusic != null) {
			dhmusic.pauseBackgroundMusic();
		}
		
		if (dhsound != null) {
			dhsound.pauseAllEffects();
		}
    	
    }
    
    public void onResume() 
    {
		if (!mute) {
			if (dhmusic != null) {
				dhmusic.resumeBackgroundMusic();
			}
			
			if (dhsound != null) {
				dhsound.resumeAllEffects();
			}
		}
    }
    
	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted() && !bInterrupt) {
			 if (sme!=null && mSoundListArray!=null) {
				 
				 if (!_isPreloadSoundSuccess() && mWaitingLoadSoundFile != null)
				 {
					 int soundID = dhsound.preloadEffect(mWaitingLoadSoundFile);
					 mPreloadSoundMap.put(mWaitingLoadSoundFile, Integer.valueOf(soundID));
		   			   
		   			if (soundID == -1)
		   			{
		   				log(" preload sound:" + mWaitingLoadSoundFile + "fail");
		   			}
		   			else
		   			{
		   				log(" preload sound:" + mWaitingLoadSoundFile + " success");
		   			}
				 }
				 
				//background music
				 if ( (mMusicList!=null)  && mMusicList.size()!=0 ) {
					   // nSize is read once, so requests added during the drain wait for the next
					   // pass.
					   int nSize=mMusicList.size();
					   for(int i=0; i<nSize; i++){
						   SoundPlayNode node;
						   synchronized (mMusicList) {
							   node=mMusicList.removeFirst();
						   }
						   if (node!=null)
								_playMusic(node.filename, node.value);
					   }
				 }

				 // sound: drain the queue that playSound is not writing to; playSound holds the
				 // same lock, so it never writes the queue picked here
				 synchronized (mSoundListArray) {
					 // soundWriteMutex is always -1 here because playSound resets it inside the
					 // lock, so the ring just toggles. With soundLstRing at 0, this pass drains
					 // queue 1 while playSound adds to queue 0; the next pass swaps them.
					 if (soundWriteMutex==-1)
						 soundLstRing=(soundLstRing+1)%2;
					 else
						 soundLstRing=(soundWriteMutex+1)%2;
				 }

				 
				 // Draining without the lock works because only this thread changes soundLstRing,
				 // so playSound keeps writing the other queue.
				 LinkedList<SoundPlayNode> soundlst =  mSoundListArray.get(soundLstRing);
				 if ((soundlst!=null)  && soundlst.size()!=0  ) {
					   int nSize=soundlst.size();
					   for(int i=0; i<nSize; i++){
						   SoundPlayNode node=soundlst.removeFirst();
						   if (node!=null)
								_playSound(node.filename, node.value);
					   }
				 }

				 
				 //music volume
				 if (musicvolumeCur!=musicvolume)
				 {
					 // The applied level is updated only when the player exists, so the request
					 // stays pending while dhmusic is null.
					 if (dhmusic!=null)
					 {
					 	log(" set music volume : " + Float.toString(musicvolume));
						musicvolumeCur = musicvolume;
					 	dhmusic.setBackgroundVolume(musicvolumeCur);
					 }
				 }
				 
				//sound volume
				 if (soundvolumeCur!=soundvolume)
				 {
					 if (dhsound!=null)
					 {
					 	log(" set sound volume : " + Float.toString(soundvolume));
						soundvolumeCur = soundvolume;
					 	dhsound.setEffectsVolume(soundvolumeCur);
					 }
				 }
			 }

			 try {
				 // About 30 passes per second. An interrupt during sleep is set again, so it
				 // ends the loop like SetInterrupt(true).
				 Thread.sleep(33);
			 } catch (InterruptedException e) {
				 e.printStackTrace();
				 Thread.currentThread().interrupt();
			 }
		}	
		
	   shutdown();		 
	}

	
	/**
	 * Empties the queues and the preload map, ends both players and clears the static references.
	 * Once sme is null, every static entry point returns without acting.
	 */
	public void shutdown() {
		if (mMusicList!=null){
			mMusicList.clear();
			mMusicList=null;
		}
		
		if (mSoundListArray!=null){
			mSoundListArray.get(0).clear();
			mSoundListArray.get(1).clear();
			mSoundListArray.clear();
			mSoundListArray=null;
		}
		
		if (dhsound!=null)
			dhsound.end();
		
		dhsound=null;
		
		if (dhmusic!=null)
			dhmusic.end();
		
		dhmusic=null;
		
		if (dhmusicmg!=null)
			dhmusicmg = null;
		
		if (mPreloadSoundMap != null)
		{
			mPreloadSoundMap.clear();
			mPreloadSoundMap = null;
		}
		
		sme=null;
	}

	/**
	 * Nothing is sent when mainhandler, taken from CrazySpriteActivity.handler in the constructor,
	 * is null.
	 */
	public static void sendMsgToMain(int ecode, String filename) {
		Message msg=new Message();
		msg.what=ecode;
		msg.obj=filename;			
		
		if (mainhandler!=null)   {
			mainhandler.sendMessage(msg);
			log(" send to main: " + msg.obj);
		}
	}
	
	//audio
	public static void playBackgroundMusic(String filename, int value) {
		// Only queues the request; run plays it on a later pass.
		if (sme!=null){   
			synchronized (sme.mMusicList) {
				sme.mMusicList.add(new SoundPlayNode(filename, value));
			}
			log("##function playBackgroundMusic:" + filename);
		}
	}
		
	public static void playSound(String filename, int value) {
		if (sme!=null){   
			synchronized (sme.mSoundListArray) {
				soundWriteMutex=(soundLstRing+1)%2;
				sme.mSoundListArray.get(soundWriteMutex).add(new SoundPlayNode(filename, value));
				soundWriteMutex=-1;
			}
		}
	}
	
	/**
	 * Skips pausing when a play request for the same filename is still queued, so that request
	 * still plays. Names match by reference or by equals.
	 */
	public static void stopBackgroundMusic(String filename, int value) {
		if (sme!=null){   
			log("##function stopBackgroundMusic:" +filename);
			synchronized (sme.mMusicList) {
				for (int i = 0; i < sme.mMusicList.size(); i++) {
					SoundPlayNode node = sme.mMusicList.get(i);
					if (node != null)
					{
						if (node.filename == filename || (filename != null && filename.equals(node.filename)))
							return;
					}
				}
			}
			
			dhmusic.pauseBackgroundMusic();
		}
	}
	
    public static void log(String log){
		  Log.i(TAG, TAG+log);
	}

	
	/**
	 * The path is mediarootpath + filename with no separator added. Value 0 plays once and any
	 * other value loops. Volume is set to the requested level before the call and to
	 * musicvolumeCur after it.
	 */
	private void _playMusic(String filename, int value) {
		if (dhmusic!=null){
			log("##function playMusic:" + filename);
			String path=mediarootpath+filename;
			dhmusic.setBackgroundVolume(musicvolume);
			if (value==0)
				dhmusic.playBackgroundMusic(path, false);
			else
				dhmusic.playBackgroundMusic(path, true);	
			dhmusic.setBackgroundVolume(sme.musicvolumeCur);
		}
	}
	
	/**
	 * Works like _playMusic but for effects, with soundvolume set before the call and
	 * soundvolumeCur after.
	 */
	private void _playSound(String key, int value) {
		if (dhsound!=null){
			log("##function _playSound:" + key);
			String path=mediarootpath+key;
			dhsound.setEffectsVolume(soundvolume);
			if (value==0)
				dhsound.playEffect(path, false);
			else
				dhsound.playEffect(path, true);	
			dhsound.setEffectsVolume(sme.soundvolumeCur);
		}
	}
			
	/**
	 * Clamps and records the level only; for example 1.7 becomes 1 and -0.2 becomes 0. run applies
	 * it on its next pass.
	 */
	public static void setMusicVolume(float val) {
		if (sme!=null){ 
			if (val<0){
				sme.musicvolume=0;
			}
			else if (val>1){
				sme.musicvolume=1;
			}
			else{
				sme.musicvolume=val;
			}
		}	
	}

	public static void setSoundVolume(float val) {
		if (sme!=null){ 
			if (val<0){
				sme.soundvolume=0;
			}
			else if (val>1){
				sme.soundvolume=1;
			}
			else{
				sme.soundvolume=val;
			}
		}
	}

	public static void unloadSound(String filename) {
		if (sme!=null){   
			log("##function _playSound:" + filename);
			String path=sme.mediarootpath+filename;
			dhsound.unloadEffect(path);
		}
	}
    
	public static void SetInterrupt(boolean b) {
		bInterrupt = b;
	}

	/**
	 * Sets the requested and applied levels alike, so run sees no difference and does not push
	 * this value to the players.
	 */
	public static void InitMusicVolume(float val) {
		if (sme!=null){   
			sme.musicvolumeCur=val;
			sme.soundvolumeCur=val;
			sme.musicvolume=val;
			sme.soundvolume=val;
		}
	}
	
	/**
	 * 1 mutes and any other value unmutes.
	 */
	public static void setMute(int mute) {
		if (sme!=null){   
			if (mute == 1) {
				sme.mute = true;
			}
			else {
				sme.mute = false;
			}
		}
	}

    /**
     * One queued request: a path relative to mediarootpath, plus a value where 0 means play once
     * and anything else means loop.
     */
    public static class SoundPlayNode
    {
        String filename;
        int value;
        
        public SoundPlayNode(String name, int val)
        {
        	filename = name;
        	value = val;
        }
    }
    
}
