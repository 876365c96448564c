/*
 * Declares only part of ijkplayer's interface, so app code calling any other member of the real
 * interface fails to compile against this stub.
 */
package tv.danmaku.ijk.media.player;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's player interface (ijkplayer is not served): the members that the app
 * calls, with the listeners that it implements.
 */
public interface IMediaPlayer
{
	int MEDIA_INFO_BUFFERING_START = 701;
	int MEDIA_INFO_BUFFERING_END = 702;

	void setDataSource(String path) throws IOException;

	String getDataSource();

	void prepareAsync() throws IllegalStateException;

	void start() throws IllegalStateException;

	void pause() throws IllegalStateException;

	void stop() throws IllegalStateException;

	void reset();

	void release();

	boolean isPlaying();

	void setVolume(float leftVolume, float rightVolume);

	int getAudioSessionId();

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	interface OnPreparedListener
	{
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener
	{
		void onCompletion(IMediaPlayer mp);
	}

	interface OnBufferingUpdateListener
	{
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnErrorListener
	{
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener
	{
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}
}
