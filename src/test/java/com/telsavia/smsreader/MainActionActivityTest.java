/*
 * Exercises the main screen on Robolectric: the TTS data check, the three toggles, the language
 * and colour spinners, the help dialog and teardown. Each test builds a fresh activity over the
 * single test contact. Speech is checked through the shadow engine's list of spoken texts, which
 * exists only after answerCheck has passed the data check and reported a successful init. An SMS
 * arrives as a real broadcast that carries a hand-built PDU and is delivered once the main looper
 * is idled.
 */
package com.telsavia.smsreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MainActionActivityTest {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private ActivityController<MainActionActivity> controller;
	private MainActionActivity activity;

	@Before
	public void setUp() {
		TestContacts.install();
		// The full-SMS flag is static, so it is set off here and each test starts with body
		// reading disabled.
		MainActionActivity.readFullSms = false;
		controller = Robolectric.buildActivity(MainActionActivity.class).setup();
		activity = controller.get();
	}

	/** Gives the TTS data check's result; a passing one is followed by the engine's own answer. */
	private ShadowTextToSpeech answerCheck(int result) {
		// The activity is expected to have asked for the TTS data check; the reply fed back here
		// decides whether it builds a speaker.
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(activity).receiveResult(check, result, null);
		if (result != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
			return null;
		// A passing check must have created an engine, and its init callback is fired by hand
		// because the shadow never fires it.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	private ToggleButton toggle(int id) {
		return (ToggleButton) activity.findViewById(id);
	}

	/**
	 * Idling lets the selection reach the activity's listener before the caller asserts.
	 */
	private void select(int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ttsDataCheckMakesTheSpeakerOnlyWhenItPasses() throws Exception {
		assertNull(answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL));
		// A failed check must send the user to install voice data and leave no engine behind.
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// With no speaker, the toggles still act, and an SMS or leaving does not crash.
		toggle(R.id.speechToggle).setChecked(true);
		assertEquals(CallerService.class.getName(),
				shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		toggle(R.id.smsSendertoggle).setChecked(true);
		receiveSms(TestContacts.NUMBER, "Hello");
		controller.pause().stop().destroy();

		// A fresh activity gets a passing check; the only thing spoken is the full-SMS toggle's
		// word, which shows speech works again.
		controller = Robolectric.buildActivity(MainActionActivity.class).setup();
		activity = controller.get();
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		toggle(R.id.fullsmstogel).setChecked(true);
		assertEquals(Arrays.asList("Activated"), tts.getSpokenTextList());
	}

	@Test
	public void readCallerToggleStartsAndStopsCallerService() {
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		// Emptied first, so the size check counts only what this start of the service loads.
		PhoneModel.list.clear();
		toggle(R.id.speechToggle).setChecked(true);
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(CallerService.class.getName(), started.getComponent().getClassName());
		// Running the service from the started intent fills the shared list from the test contacts
		// provider.
		Robolectric.buildService(CallerService.class, started).create().startCommand(0, 1);
		assertEquals(1, PhoneModel.list.size());
		assertEquals(TestContacts.NAME, PhoneModel.list.get(0).getName());
		assertEquals(TestContacts.NUMBER, PhoneModel.list.get(0).getNumber());

		toggle(R.id.speechToggle).setChecked(false);
		assertEquals(CallerService.class.getName(),
				shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals(Arrays.asList("Caller Activated", "Caller Deactivated"), tts.getSpokenTextList());
	}

	@Test
	public void readSenderToggleSpeaksItsState() {
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		toggle(R.id.smsSendertoggle).setChecked(true);
		toggle(R.id.smsSendertoggle).setChecked(false);
		assertEquals(Arrays.asList(activity.getString(R.string.start_speaking),
				activity.getString(R.string.stop_speaking)), tts.getSpokenTextList());
	}

	@Test
	public void incomingSmsSpeaksTheSenderAndTheBodyOnlyWhenAsked() throws Exception {
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		toggle(R.id.smsSendertoggle).setChecked(true);
		receiveSms(TestContacts.NUMBER, "Hello");
		toggle(R.id.fullsmstogel).setChecked(true);
		receiveSms("+15559999", "See you");
		toggle(R.id.fullsmstogel).setChecked(false);
		// A broadcast with no pdus must add nothing to what is spoken and must not crash the
		// receiver.
		activity.sendBroadcast(new Intent(SMS_RECEIVED).putExtra("format", "3gpp"),
				Manifest.permission.BROADCAST_SMS);
		shadowOf(Looper.getMainLooper()).idle();
		toggle(R.id.smsSendertoggle).setChecked(false);
		receiveSms(TestContacts.NUMBER, "Not read");
		// Index 0 is skipped because turning the sender toggle on speaks first. The rest shows the
		// known sender by name, the unknown sender with its body once full SMS is on, and nothing
		// more after the sender toggle goes off.
		List<String> spoken = tts.getSpokenTextList();
		assertEquals(Arrays.asList("You have a new message from Alice!", "Activated",
				"You have a new message from unknown number!", "See you", "Deactivated",
				activity.getString(R.string.stop_speaking)),
				spoken.subList(1, spoken.size()));
	}

	/** Sends an SMS-DELIVER PDU with a UCS-2 body, as the phone does. */
	private void receiveSms(String from, String body) throws Exception {
		// The sender is written as swapped semi-octets: the plus is dropped, an odd digit count is
		// padded with F, and each pair is written low digit first, so +15550100 gives 51 55 10 00.
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The address length byte is the digit count without the plus, not the byte count.
		pdu.write(new byte[] {0, 4, (byte) (from.length() - 1), (byte) 0x91});
		for (int i = 0; i < digits.length(); i += 2)
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The body is UTF-16BE and its length byte counts bytes, so "Hello" gives 10.
		pdu.write(new byte[] {0, 8, 0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0, (byte) text.length});
		pdu.write(text);
		Intent sms = new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] {pdu.toByteArray()});
		activity.sendBroadcast(sms, Manifest.permission.BROADCAST_SMS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void languageSpinnerSetsTheSpeechLanguage() {
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		select(R.id.id_spinner, 1);
		toggle(R.id.smsSendertoggle).setChecked(true);
		// The toggle is flipped because Speaker applies the chosen language only when it speaks;
		// the locale must match the second lang_value entry.
		assertEquals(new Locale(activity.getResources().getStringArray(R.array.lang_value)[1]),
				tts.getCurrentLanguage());
	}

	@Test
	public void colourSpinnerColoursTheScreen() {
		// Position 3 must paint the top bar and the background with the blue pair of colours.
		select(R.id.spinrColor, 3);
		assertEquals(activity.getColor(R.color.BlueTop),
				((ColorDrawable) activity.findViewById(R.id.toplayout).getBackground()).getColor());
		assertEquals(activity.getColor(R.color.BlueBg),
				((ColorDrawable) activity.findViewById(R.id.bg).getBackground()).getColor());
	}

	@Test
	public void infoButtonOpensTheHelpThatItsCloseButtonDismisses() {
		activity.findViewById(R.id.info_btn).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(activity.getString(R.string.help),
				((TextView) help.findViewById(R.id.helptxt)).getText().toString());
		// The view with id error is the dialog's close button.
		help.findViewById(R.id.error).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void leavingUnregistersTheSmsReceiverAndShutsSpeechDown() {
		ShadowTextToSpeech tts = answerCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		controller.pause().stop().destroy();
		assertTrue(tts.isShutdown());
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(SMS_RECEIVED)).isEmpty());
	}
}
