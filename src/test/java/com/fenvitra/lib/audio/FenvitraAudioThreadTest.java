/*
 * Robolectric tests for the game's audio. FenvitraAudioThread's static calls are checked through
 * its log lines, through a FenvitraSound subclass that records effect calls, and through whether
 * background music plays across activity pause and resume. A second test checks that the volume
 * keys move the music stream one step and stop at both ends.
 */
package com.fenvitra.lib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.view.KeyEvent;

import com.fenvitra.manghuangji.GameTestBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FenvitraAudioThreadTest extends GameTestBase {

	@Test
	public void queuedAudioPlaysAtItsVolumesAndFollowsTheActivity() throws Exception {
		// Empty files under this root are enough for the preload line awaited below; bg.mp3 is
		// never written and plays only because ShadowMediaPlayer is given its info.
		String root = Environment.getExternalStorageDirectory() + "/Android/data/com.zaltevel.mhj.uc/CrazySprite/Media";
		for (String name : Arrays.asList("/Music/click.wav", "/SkillSound/hit.wav")) {
			new File(root + name).getParentFile().mkdirs();
			new File(root + name).createNewFile();
		}
		// 60000 ms long, ready with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(root + "/Music/bg.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		launch();
		await(() -> logs(FenvitraAudioThread.TAG).contains(FenvitraAudioThread.TAG + " preload sound:" + root + "/SkillSound/hit.wav success"));

		FenvitraAudioThread.InitMusicVolume(0.5f);
		FenvitraAudioThread.setMusicVolume(0.2f);
		await(() -> logs(FenvitraAudioThread.TAG).contains(FenvitraAudioThread.TAG + " set music volume : 0.2"));
		// Synchronized because the audio thread adds to it while the test polls its size.
		List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		FenvitraAudioThread.dhsound = new FenvitraSound(game) {
			@Override
			public int playEffect(String path, boolean isLoop) {
				calls.add(path + " " + isLoop);
				return 1;
			}

			@Override
			public void setEffectsVolume(float volume) {
				calls.add("volume " + volume);
			}
		};
		// 1.5 is out of range, so the first recorded call is volume 1.0.
		FenvitraAudioThread.setSoundVolume(1.5f);
		FenvitraAudioThread.playSound("/SkillSound/hit.wav", 1);
		FenvitraAudioThread.playBackgroundMusic("/Music/bg.mp3", 1);
		await(() -> calls.size() == 4 && FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		// playSound prefixes the media root, and its 1 becomes a looping effect; two further
		// effect-volume calls, 0.5 then 1.0, follow it. The music volume stays at the 0.2 set
		// after InitMusicVolume.
		assertEquals(Arrays.asList("volume 1.0", root + "/SkillSound/hit.wav true", "volume 0.5", "volume 1.0"), calls);
		assertEquals(0.2f, FenvitraAudioThread.dhmusic.getBackgroundVolume(), 0);

		controller.pause();
		assertFalse(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		controller.resume();
		assertTrue(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		// A stop through the thread holds only until the next resume, which starts the music
		// again.
		FenvitraAudioThread.stopBackgroundMusic("/Music/bg.mp3", 0);
		assertFalse(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		controller.pause().resume();
		assertTrue(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		FenvitraAudioThread.dhmusic.stopBackgroundMusic();
		FenvitraAudioThread.dhmusic.rewindBackgroundMusic();
		assertTrue(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
		// Mute, unlike a stop, keeps the music off across pause and resume.
		FenvitraAudioThread.setMute(1);
		controller.pause().resume();
		assertFalse(FenvitraAudioThread.dhmusic.isBackgroundMusicPlaying());
	}

	@Test
	public void volumeKeysStepTheMusicStreamWithinItsRange() {
		launch();
		AudioManager am = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Volume up at the maximum stays at the maximum, down lowers it by exactly one, and down
		// at 0 stays at 0.
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
