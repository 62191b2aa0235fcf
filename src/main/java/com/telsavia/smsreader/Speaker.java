package com.telsavia.smsreader;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps the text-to-speech engine: text is queued once the engine is ready and while speaking is
 * allowed, in the language chosen on the main screen when one is set.
 */
public class Speaker implements TextToSpeech.OnInitListener {

	private TextToSpeech tts;
	private boolean ready = false;
	private boolean allowed = false;

	public Speaker(Context context){
		tts = new TextToSpeech(context, this);
	}

	public void allow(boolean allowed){
		this.allowed = allowed;
	}

	@Override
	public void onInit(int status){
		ready = status == TextToSpeech.SUCCESS;
	}

	public void speak(String text){
		if(ready && allowed){
			if(MainActionActivity.langCodeChange != null)
				tts.setLanguage(new Locale(MainActionActivity.langCodeChange));
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	public void pause(int duration){
		tts.playSilentUtterance(duration, TextToSpeech.QUEUE_ADD, null);
	}

	public void destroy(){
		tts.shutdown();
	}
}
