/*
 * Main screen of the reader: it wires three toggles, a language spinner and a theme spinner, and
 * checks for text-to-speech voice data, creating the Speaker used by every announcement only once
 * that check passes. An SMS receiver registered in onCreate and unregistered in onDestroy
 * announces each incoming message's sender, resolved through the contacts provider, and optionally
 * its body. The caller toggle starts or stops CallerService, analytics events go through
 * flurryCount, and an ad loaded at startup is shown only while the app is in the foreground.
 */
package com.telsavia.smsreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.gsm.SmsMessage;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActionActivity extends Activity {
	private ToggleButton toggle;
	private ToggleButton sendertoggel;
	private ToggleButton fullsmsToggel;
	private CompoundButton.OnCheckedChangeListener toggelReadCallerListener;
	private CompoundButton.OnCheckedChangeListener toggelReadFullsmsListener;
	private CompoundButton.OnCheckedChangeListener toggleReadSenderListener;
	private Speaker speaker;
	private BroadcastReceiver smsReceiver; //To receive incoming sms
	/**
	 * Request code that ties the voice-data check started in checkTTS to its result in
	 * onActivityResult.
	 */
	private final int CHECK_CODE = 0x1;
	//to set the language
	String[] languages;
	String[] langcode;
	Spinner spin;
	/**
	 * Language code chosen in the spinner; static, so it is shared by all instances and readable
	 * without one.
	 */
	static String langCodeChange;
	// for changing app background color
	String[] theme;
	Spinner themeSpin;
	RelativeLayout topRL;
	RelativeLayout bgRL;
	/**
	 * Parallel to colorBg and to the theme list: the theme spinner position indexes both arrays,
	 * so the list may hold at most these five entries.
	 */
	int[] colorTop= {R.color.OrangeTop,R.color.GreenTop,R.color.YellowTop,R.color.BlueTop,R.color.PurpleTop};
	int[] colorBg= {R.color.OrangeBg,R.color.GreenBg,R.color.YellowBg,R.color.BlueBg,R.color.PurpleBg};//for changing the color
	//color
	TextView colorTxt,langTxt;
	/**
	 * Passed to speaker.pause before and after each SMS sender announcement.
	 */
	private final int LONG_DURATION = 5000; //to maintain speak delay
	private final int SHORT_DURATION = 1200; //to maintain speak delay
	TextView readCallerTxt;
	TextView readFullSmsTxt;
	TextView readSenderTxt;
	TypedArray imgs;
	ImageButton infobtn;
	ImageButton cross;
	/**
	 * Set only by the full-SMS toggle and read by the SMS receiver to decide whether the body is
	 * spoken; static, so it is shared across instances.
	 */
	static boolean readFullSms=false;
	StartAppAd startAppAd;
	private static final int ABOUT_DIALOG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(MainActionActivity.this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.main);
		FlurryAgent.init(this,"YOUR_FLURRY_API_KEY");
		if (startAppAd == null) {
			startAppAd = new StartAppAd(this);
		}
		// The ad is shown only if this app's process is still in the foreground when the ad
		// arrives, so a late load does not appear over another app.
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				if(Utils.isCurrentTaskInForground(MainActionActivity.this))
				{
					startAppAd.showAd();
				}
			}
			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		});
		infobtn=(ImageButton)findViewById(R.id.info_btn);
		//for setting background
		bgRL=(RelativeLayout)findViewById(R.id.bg);
		topRL=(RelativeLayout)findViewById(R.id.toplayout);
		//textview
		readCallerTxt=(TextView)findViewById(R.id.read_caller_name);
		readFullSmsTxt=(TextView)findViewById(R.id.read_full_sms);
		readSenderTxt=(TextView)findViewById(R.id.read_sender_name);

		langTxt=(TextView)findViewById(R.id.lang);
		colorTxt=(TextView)findViewById(R.id.color);

		setTextSize(colorTxt);
		setTextSize(langTxt);
		setTextSize(readCallerTxt);
		setTextSize(readSenderTxt);
		setTextSize(readFullSmsTxt);
		infobtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flurryCount("Information button clicked");
				helpDialog();
			}

		});


		toggle = (ToggleButton) findViewById(R.id.speechToggle);
		sendertoggel = (ToggleButton) findViewById(R.id.smsSendertoggle);
		fullsmsToggel = (ToggleButton) findViewById(R.id.fullsmstogel);
		spin = (Spinner) findViewById(R.id.id_spinner);
		themeSpin=(Spinner)findViewById(R.id.spinrColor);
		// languages and langcode are parallel arrays: the spinner shows languages, and the
		// selected position picks the code at the same index.
		languages = getResources().getStringArray(R.array.language_list);
		langcode = getResources().getStringArray(R.array.lang_value);
		theme=getResources().getStringArray(R.array.theme_list);//coloring the app
		//set the color
		ArrayAdapter<String> themeAdaptor=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,theme);
		themeAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		themeSpin.setAdapter(themeAdaptor);
		themeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Position 2, for example, sets YellowBg on the body and YellowTop on the header.
				bgRL.setBackgroundResource(colorBg[position]);
				topRL.setBackgroundResource(colorTop[position]);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}


		});

		ArrayAdapter<String> adaptor=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,languages);
		adaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(adaptor);
		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				langCodeChange=langcode[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {


			}
		});


		// Turning the toggle on first calls allow(true) on the speaker, then confirms aloud; with
		// no speaker yet, only the flag and the logged event change.
		toggelReadFullsmsListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked == true){
					flurryCount("readFullSMSToggel button on");

					if(speaker != null){
						speaker.allow(true);
						speaker.speak("Activated");
					}

					readFullSms=true;

				}else{
					flurryCount("readFullSMSToggel button off");
					if(speaker != null)
						speaker.speak("Deactivated");
					readFullSms=false;
				}
			}
		};


		// The caller toggle controls CallerService: on starts it and off stops it, whether or not
		// a speaker exists.
		toggelReadCallerListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked == true){
					flurryCount("readCallerToggel button on");
					if(speaker != null){
						speaker.allow(true);
						speaker.speak("Caller Activated");
					}
					startService(new Intent(getApplicationContext(), CallerService.class));

				}else{
					flurryCount("readCallerToggel button off");
					if(speaker != null)
						speaker.speak("Caller Deactivated");
					stopService(new Intent(getApplicationContext(), CallerService.class));
				}
			}
		};

		// The sender toggle only speaks and logs; the SMS receiver reads its checked state
		// directly on each message.
		toggleReadSenderListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked == true){
					if(speaker != null){
						speaker.allow(true);
						speaker.speak(getString(R.string.start_speaking));
					}
					flurryCount("readSMSSenderToggel button on");

				}else{
					if(speaker != null)
						speaker.speak(getString(R.string.stop_speaking));
					flurryCount("readSMSSenderToggel button off");
				}
			}
		};

		toggle.setOnCheckedChangeListener(toggelReadCallerListener);
		fullsmsToggel.setOnCheckedChangeListener(toggelReadFullsmsListener);
		sendertoggel.setOnCheckedChangeListener(toggleReadSenderListener);
		// checkTTS only starts the voice-data check; speaker stays null until onActivityResult
		// reports success, so messages and toggles before then stay silent.
		checkTTS();
		initializeSMSReceiver();
		registerSMSReceiver();
	}

	/**
	 * Asks the text-to-speech engine whether voice data is installed; the answer comes back in
	 * onActivityResult under CHECK_CODE.
	 */
	private void checkTTS() {
		Intent check = new Intent();
		check.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(check, CHECK_CODE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==CHECK_CODE){
			if(resultCode==TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
				speaker = new Speaker(this);
			}
			else{
				// Without voice data, the install screen is opened and speaker stays null, so
				// nothing is spoken until the activity is created again and the check passes.
				Intent install = new Intent();
				install.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(install);
			}

		}
	}

	/**
	 * Builds the receiver but does not register it; registerSMSReceiver must follow.
	 */
	private void initializeSMSReceiver(){
		smsReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {

				// Nothing is announced without a speaker, or while neither SMS toggle is on.
				if(speaker == null || !(sendertoggel.isChecked() || readFullSms))
					return;
				Bundle bundle = intent.getExtras();
				if(bundle != null){
					// The SMS_RECEIVED extras carry the raw PDUs under the pdus key; each is
					// parsed and announced on its own, so a message that arrives in several PDUs
					// gives several announcements.
					Object[] pdusObj = (Object[]) bundle.get("pdus");
					if (pdusObj == null)
						return;
					for (int i = 0; i < pdusObj.length; i++)
					{
						byte[] pdu = (byte[]) pdusObj[i];
						SmsMessage message = SmsMessage.createFromPdu(pdu);
						//read full message
						String text = message.getDisplayMessageBody();
						//read unknown number
						String sender = getContactName(message.getOriginatingAddress());

						// Example: with the sender toggle off and readFullSms true, the sender
						// line is still spoken and then the body, since the early return needs
						// only one of the two on.
						speaker.pause(LONG_DURATION);
						//for only sender info
						speaker.speak("You have a new message from "+sender+"!");
						speaker.pause(LONG_DURATION);
						// The body is spoken only if the full-SMS toggle last set readFullSms to true.
						if(readFullSms)
							speaker.speak(text);
					}
				}
			}

		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerSMSReceiver in onCreate; the speaker is shut down only if the
		// voice-data check created it.
		unregisterReceiver(smsReceiver);
		if(speaker != null)
			speaker.destroy();
	}

	/**
	 * Gets contact name from incoming phone number if the corresponding contact exists.
	 * @param smsNumber - sender's phone/mobile number
	 * @return Contact name/label
	 */
	private String getContactName(String smsNumber){
		// The number is URL-encoded and appended to the PhoneLookup filter URI, and only the
		// display-name column is requested.
		Uri uri_filter = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(smsNumber));
		String [] projection = new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME};

		Cursor cursor = getContentResolver().query(uri_filter, projection, null, null, null);

		// Kept when the query returns null or no rows; otherwise the first matching contact's name
		// is used. A non-null cursor is closed in either case.
		String name = "unknown number";

		if(cursor != null){
			if(cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}

		return name;
	}

	/**
	 * Registers receiver for receiving incoming sms
	 */
	private void registerSMSReceiver(){
		// Only broadcasters holding BROADCAST_SMS can deliver to this receiver, and the null
		// handler runs onReceive on the main thread, where the toggles and speaker are used.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver,intentFilter,android.Manifest.permission.BROADCAST_SMS,null);
	}

	/**
	 * Despite its name, it also loads custom.ttf from assets on every call and sets it as the
	 * typeface before applying the textsize dimension.
	 */
	public void setTextSize(TextView txt) {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				 "custom.ttf");
		txt.setTypeface(tf);
		txt.setTextSize(getResources().getDimension(R.dimen.textsize));

	}
	/**
	 * Opens the help layout in a full-height dialog; the cross button inside dismisses it, and the
	 * cross field is replaced each time the dialog opens.
	 */
	private void helpDialog(){
		final Dialog dialog = new Dialog(MainActionActivity.this,
				R.style.FullHeightDialog);

		LayoutInflater inflater = (LayoutInflater)
				getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.help_dialog, null);
		dialog.setContentView(dialogView);
		dialog.show();

		cross = (ImageButton) dialogView.findViewById(R.id.error);
		TextView helpTxt = (TextView)dialogView.findViewById(R.id.helptxt);

		setTextSize(helpTxt);

		 cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onStart() {
		// The analytics session starts here and ends in onStop, bracketing the time the screen is
		// visible.
		FlurryAgent.onStartSession(this);
		super.onStart();

	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	/**
	 * Records a page view and logs the given tag as a named event; the toggles and the info button
	 * call it.
	 */
	public void flurryCount(String tag)
	{
		FlurryAgent.onPageView();
		// Log an event using logEvent
		FlurryAgent.logEvent( tag);
	}

}
