/*
 * Drives one incoming call after another through the receiver, using Robolectric's telephony
 * shadow, and checks the toast and the spoken announcement at each call state. The test first
 * loads the single test contact through CallerService, then sends a phone-state broadcast so the
 * receiver begins to listen. Each later state change reaches the listener only once the main
 * looper is idled. A ringing call must start TTSService, which the test runs by hand to read what
 * it spoke, and leaving the ringing state must stop it again.
 */
package com.telsavia.smsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncommingCallReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));

	private void callState(int state, String number) {
		phone.setCallState(state, number);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the TTSService that the ringing started and returns what it spoke. */
	private String ttsServiceSpeaks() {
		Intent started = shadowApp.getNextStartedService();
		assertEquals(TTSService.class.getName(), started.getComponent().getClassName());
		ServiceController<TTSService> service = Robolectric.buildService(TTSService.class, started).create();
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The shadow engine never calls back on its own, so the test reports a successful init,
		// and only that makes the service speak.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		service.destroy();
		assertTrue(tts.isShutdown());
		return tts.getLastSpokenText();
	}

	private void assertStopped() {
		assertEquals(TTSService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void ringingCallIsAnnouncedUntilAnsweredOrMissed() {
		TestContacts.install();
		Robolectric.buildService(CallerService.class).create().startCommand(0, 1);
		IncommingCallReceiver.isAlreadyListening = false;
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The first broadcast, before any call state is set, must show no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		callState(TelephonyManager.CALL_STATE_RINGING, TestContacts.NUMBER);
		assertEquals("Alice is calling", ShadowToast.getTextOfLatestToast());
		assertEquals("Alice is calling", ttsServiceSpeaks());
		callState(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals("You got a missed call from Alice", ShadowToast.getTextOfLatestToast());
		assertStopped();

		// A number with no matching contact is announced with the fallback name.
		callState(TelephonyManager.CALL_STATE_RINGING, "+15559999");
		assertEquals("Unknown Name is calling", ShadowToast.getTextOfLatestToast());
		assertEquals("Unknown Name is calling", ttsServiceSpeaks());
		// Answering stops the service at once, and the later idle state reports the answered call
		// rather than a missed one.
		callState(TelephonyManager.CALL_STATE_OFFHOOK, "");
		assertStopped();
		callState(TelephonyManager.CALL_STATE_IDLE, "");
		assertEquals("Call State is OFFHOOK", ShadowToast.getTextOfLatestToast());
	}
}
