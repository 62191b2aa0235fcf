/*
 * Launches the app the way the phone's launcher would: it resolves the package's launch intent,
 * builds that activity, waits for the splash thread, then builds whichever activity the splash
 * started and prints its screen. The class names come from the intents, but the cast requires the
 * launch activity to be SplashActivity.
 */
package com.telsavia.smsreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric as the phone's launcher would and prints the main screen.
 * Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Joining lets the splash wait run out; idling the main looper then runs the work that
		// starts the next activity.
		splash.splashTread.join();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// The phone answers the TTS data check.
		Intent check = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		System.out.println("Opened " + main.getClass().getSimpleName() + " (title: " + main.getTitle() + ")");
		print(main.findViewById(R.id.bg));
	}

	/**
	 * Walks the view tree depth first and prints one line per toggle, text view or spinner.
	 * ToggleButton is tested before TextView because it is a TextView subclass, and Spinner before
	 * ViewGroup because it is a ViewGroup; any other leaf view prints nothing.
	 */
	private static void print(View view) {
		if (view instanceof ToggleButton)
			System.out.println("  toggle: " + (((ToggleButton) view).isChecked() ? "on" : "off"));
		else if (view instanceof TextView)
			System.out.println(((TextView) view).getText());
		else if (view instanceof Spinner)
			System.out.println("  chosen: " + ((Spinner) view).getSelectedItem());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
