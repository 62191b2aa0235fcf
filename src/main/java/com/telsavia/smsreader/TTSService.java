/*
 * Announces the caller: on creation it builds a Speaker whose ready callback turns speaking on and
 * queues the name or "Unknown Name" plus " is calling"; destroying the service shuts the engine
 * down.
 */
package com.telsavia.smsreader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while a call rings and speaks who is calling.
 */
public class TTSService extends Service {

	private Speaker speaker;

	@Override
	public void onCreate() {
		super.onCreate();
		speaker = new Speaker(this) {
			@Override
			public void onInit(int status) {
				// This must run first so that ready is set before speak checks it.
				super.onInit(status);
				allow(true);
				String name = PhoneStateMonitor.contactName;
				speak((name == null ? "Unknown Name" : name) + " is calling");
			}
		};
	}

	@Override
	public void onDestroy() {
		speaker.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
