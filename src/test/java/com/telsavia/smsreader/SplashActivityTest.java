/*
 * Checks the splash screen's two endings: once its wait thread finishes it starts the main screen
 * and finishes itself, while Back during the wait finishes it and starts nothing.
 */
package com.telsavia.smsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

	@Test
	public void opensTheMainScreenAfterItsWait() throws Exception {
		// Joining waits out the splash delay; idling then runs any work queued on the main looper.
		splash.splashTread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActionActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheWaitOpensNothing() throws Exception {
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// Waiting for the thread to end shows that nothing is opened even after the delay.
		splash.splashTread.join();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
