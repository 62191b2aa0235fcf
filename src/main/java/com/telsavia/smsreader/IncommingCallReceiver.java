/*
 * On each broadcast it receives, builds a PhoneStateMonitor and fetches the TelephonyManager, then
 * registers the monitor for call-state changes only the first time, as tracked by a static flag
 * that all receiver instances share.
 */
package com.telsavia.smsreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class IncommingCallReceiver extends BroadcastReceiver {

	PhoneStateMonitor phoneStateListener;
	TelephonyManager manager;
	static boolean isAlreadyListening = false;

	@Override
	public void onReceive(Context context, Intent intent){

		phoneStateListener = new PhoneStateMonitor(context);
		manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if(isAlreadyListening==false){
			manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			isAlreadyListening=true;
		}
	}
}
