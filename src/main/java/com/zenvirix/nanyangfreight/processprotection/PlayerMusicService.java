/*
 * Runs as an unbound service that loops the raw quiet audio resource and starts itself again
 * whenever it is destroyed. onCreate prepares a looping player, and onStartCommand starts playback
 * on a background thread and returns START_STICKY. onDestroy stops and releases the player before
 * it issues a new start request.
 */
package com.zenvirix.nanyangfreight.processprotection;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import com.zenvirix.nanyangfreight.R;

/*播放音乐保证进程不挂*/
public class PlayerMusicService extends Service {
	private MediaPlayer player;
	/**
	 * This field is only ever assigned false, so the restart in onDestroy runs on every destroy.
	 */
	private boolean keepAlive;

	private void startMusic() {
		// 初始化player
		if (player == null) {
			player = MediaPlayer.create(this.getApplicationContext(),
					R.raw.quiet);
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		} else if (!player.isPlaying()) {
			player.start();
		}

	}

	private void stopMusic() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		keepAlive = false;
		player = MediaPlayer.create(getApplicationContext(), R.raw.quiet);
		if (player != null) {
			player.setLooping(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopMusic();
		if (player != null) {
			player.release();
			player = null;
		}
		if (!keepAlive) {

			Intent intent = new Intent(getApplicationContext(), PlayerMusicService.class);
			// API levels above 25 use startForegroundService, and older ones use startService.
			if (Build.VERSION.SDK_INT > 25) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent,  int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				startMusic();
			}
		}).start();

		return START_STICKY;
	}

}
