/*
 * Shows a settings screen whose preferences are inflated from the preferences XML resource when
 * the activity is created.
 */
package com.telsavia.smsreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferencesFromXml extends PreferenceActivity {
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
