/*
 * Reads each phone-number row of the contacts provider into the shared PhoneModel.list whenever
 * the service is started, so a ringing number can be matched to a name; it offers no binding.
 */
package com.telsavia.smsreader;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Loads the phone's contacts into PhoneModel.list so that a ringing number can be named.
 */
public class CallerService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Clearing first keeps a repeated start from adding every contact a second time.
		PhoneModel.list.clear();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		if(cursor != null){
			while(cursor.moveToNext())
				PhoneModel.list.add(new PhoneModel(cursor.getString(0), cursor.getString(1)));
			cursor.close();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
