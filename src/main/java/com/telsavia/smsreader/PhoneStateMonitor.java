/*
 * Reacts to call-state changes: on ringing it looks up the caller's name in PhoneModel.list,
 * starts TTSService and shows a toast, while on pickup or hang-up it stops TTSService. lastState
 * records each state after it is handled, so going idle straight from ringing is reported as a
 * missed call, using the name found while ringing.
 */
package com.telsavia.smsreader;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class PhoneStateMonitor extends PhoneStateListener{

	Context context;
	static String contactName;
	/**
	 * The state last reported, so that idle means a missed call only right after ringing.
	 */
	int lastState = TelephonyManager.CALL_STATE_IDLE;

	public PhoneStateMonitor(Context context){
		this.context = context;

	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		switch(state){
			//One of the cases of idle, offhook and ringing will be entered.
			case TelephonyManager.CALL_STATE_IDLE:
				if(lastState == TelephonyManager.CALL_STATE_RINGING)
					Toast.makeText(context, "You got a missed call from "+ contactName, Toast.LENGTH_LONG).show();
				context.stopService(new Intent(context, TTSService.class));
				break;

			case TelephonyManager.CALL_STATE_RINGING:

				// Reset first so that a caller missing from the list shows as unknown rather than
				// as the previous caller; if several entries match, the last one wins.
				contactName=null;
				for(int i=0;i<PhoneModel.list.size();i++){
					if(incomingNumber.equalsIgnoreCase(PhoneModel.list.get(i).getNumber())){
						contactName=PhoneModel.list.get(i).getName();
					}
				}
				context.startService(new Intent(context, TTSService.class));
				if(contactName==null)
				Toast.makeText(context, "Unknown Name is calling", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(context, contactName+" is calling", Toast.LENGTH_LONG).show();
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK: //call received
				Toast.makeText(context, "Call State is OFFHOOK", Toast.LENGTH_LONG).show();
				context.stopService(new Intent(context, TTSService.class));
				break;default:
				break;
		}
		lastState = state;
	}
}
