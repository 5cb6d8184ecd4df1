/*
 * Keeps one static SoundPool on the notification stream. initSounds must run before any play or
 * stop call, because all of them use the fields it sets. Each sound is looked up by a small index
 * mapped to the pool's sound id and played at the stream's current volume as a fraction of its
 * maximum.
 */
package com.weltenix.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.weltenix.R;

import java.util.HashMap;

public class SoundManager {
	
	public static final char WRONG = 1;
	public static final char SUCCESS = 2;
	public static final char SOUND_INDEX_2 = 2;
	public static final char SOUND_INDEX_3 = 3;
	
	private static SoundPool mSoundPool;
	private static SoundPool mSoundPool2;
	private static AudioManager  mAudioManager;
	private static Context mContext;
	private static int streamId;
	
	private static HashMap mSoundPoolMap;

	public static void initSounds (Context theContext) 
	{ 
	 mContext = theContext; 
	 mSoundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0);
	 mSoundPoolMap = new HashMap();
	 mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	 
			addSound(SoundManager.WRONG, R.raw.wrong);
			addSound(SoundManager.SUCCESS, R.raw.success);
	} 
	
	private static void addSound(int index, int SoundID)
	{
		mSoundPoolMap.put(index, mSoundPool.load(mContext, SoundID, 1));
	}
	
	public static void playSound(int index)
	{
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		// This gives a 0 to 1 ratio; for example, level 3 of a maximum of 7 plays at about 0.43.
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
	
		mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}
	// Play sound and repeat until you stop it
	public static void playLoopedSound(int index)
	{
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
	
		// Only the latest looped stream id is kept, so stopLoopedSound stops just that one.
		streamId = mSoundPool.play((Integer) mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	}
	// Stops the sound that playLoopedSound started
	public static void stopLoopedSound()
	{
		mSoundPool.stop(streamId);
	}
}
