package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ijkplayer's native player (ijkplayer is not served, and a native audio player is not
 * rebuilt here). It reads no stream and plays no sound: prepareAsync reports prepared, later on the
 * main looper, for the data source it was given, and the player then starts, pauses and stops as
 * told. So it never reports completion, buffering, an error or info.
 */
public class IjkMediaPlayer implements IMediaPlayer
{
	public static final int OPT_CATEGORY_FORMAT = 1;

	private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, RELEASED }

	private final Handler handler = new Handler(Looper.getMainLooper());
	private State state = State.IDLE;
	private String dataSource;
	private OnPreparedListener onPreparedListener;

	/** The stand-in has no native libraries to load. */
	public static void loadLibrariesOnce(Object libLoader)
	{
	}

	public void setOption(int category, String name, String value)
	{
	}

	public void setOption(int category, String name, long value)
	{
	}

	public void setAudioStreamType(int streamType)
	{
	}

	@Override
	public void setDataSource(String path)
	{
		check(state == State.IDLE, "setDataSource");
		dataSource = path;
		state = State.INITIALIZED;
	}

	@Override
	public String getDataSource()
	{
		return dataSource;
	}

	@Override
	public void prepareAsync()
	{
		check(state == State.INITIALIZED || state == State.STOPPED, "prepareAsync");
		state = State.PREPARING;
		handler.post(() -> {
			// A reset or release in between cancels the report.
			if (state == State.PREPARING)
			{
				state = State.PREPARED;
				if (onPreparedListener != null)
				{
					onPreparedListener.onPrepared(this);
				}
			}
		});
	}

	@Override
	public void start()
	{
		check(state == State.PREPARED || state == State.STARTED || state == State.PAUSED, "start");
		state = State.STARTED;
	}

	@Override
	public void pause()
	{
		check(state == State.STARTED || state == State.PAUSED, "pause");
		state = State.PAUSED;
	}

	@Override
	public void stop()
	{
		check(state != State.IDLE && state != State.RELEASED, "stop");
		state = State.STOPPED;
	}

	@Override
	public void reset()
	{
		handler.removeCallbacksAndMessages(null);
		dataSource = null;
		state = State.IDLE;
	}

	@Override
	public void release()
	{
		reset();
		state = State.RELEASED;
		onPreparedListener = null;
	}

	@Override
	public boolean isPlaying()
	{
		return state == State.STARTED;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume)
	{
	}

	@Override
	public int getAudioSessionId()
	{
		return 0;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener)
	{
		onPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener)
	{
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
	{
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener)
	{
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener)
	{
	}

	private void check(boolean allowed, String call)
	{
		if (!allowed)
		{
			throw new IllegalStateException(call + " called in state " + state);
		}
	}
}
