/*
 * Checks that the preference activity builds and that the preference screen it shows is titled
 * with the app name.
 */
package com.telsavia.smsreader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFromXmlTest {

	@Test
	public void showsThePreferencesFromXml() {
		PreferencesFromXml activity = Robolectric.buildActivity(PreferencesFromXml.class).setup().get();
		assertEquals(activity.getString(R.string.app_name), activity.getPreferenceScreen().getTitle());
	}
}
