/*
 * Runs the app's settings screen. It reads today's year, month and day from the launching intent,
 * wires every row, toggle and radio button to two shared listeners, saves choices into the
 * "Preference" SharedPreferences file and copies them into CalendarSettings static fields. Paid
 * options are gated: when CalendarSettings.getCalendar(context) is false and the matching
 * BuySettings flag is false, a tap opens BuyActivity through goToInApp instead of changing the
 * setting. setInApp recolors labels to show what is unlocked and hides ads. It runs at the end of
 * onCreate, in every onResume and after purchase-screen results, so the screen follows the current
 * purchase flags.
 */
package com.pritara.CalendarCore.settings;

import android.app.ActivityManagerNative;
import android.app.Dialog;
import android.app.IActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pritara.CalendarCore.BuySettings;
import com.pritara.CalendarCore.CalendarSettings;
import com.pritara.CalendarCore.Constant;
import com.pritara.CalendarCore.SystemSettings;
import com.pritara.wanwancalendar.R;
import com.webinetiads.ADActivity;
import com.webinetiads.ADSettings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends ADActivity {
	public final String DEBUG = "com.pritara.CalendarCore.SettingsActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult reacts only to CALL_IN_APP and
	 * CALL_SHOP; results from CALL_IN_OTHERS screens are ignored.
	 */
	public final int CALL_IN_APP = 1;
	public final int CALL_IN_OTHERS = 2;
	/**
	 * The value 3 is used in two roles: it is the request code for ShoppingActivity in goToShop,
	 * and the go-buy row also sends it to BuyActivity as the "show" extra through goToInApp(int).
	 */
	public final int CALL_SHOP = 3;
	

	ImageView backButton;
	ViewGroup mLayout,commentButton;
	TextView festivaltextView,holidaytextView,lunartextView,festTextView;
	ViewGroup lunarLayout;
	ToggleButton lunarBtn;
	ToggleButton holidayBtn;
	ViewGroup holidayLayout;
	ViewGroup helpButton;
	ViewGroup passwordButton;
	ViewGroup backupButton;
	ViewGroup eventButton;
	ViewGroup diaryButton;
	ViewGroup giftCodeButton;
	ViewGroup remindButton;
	ViewGroup selectBackgroundButton;
	ViewGroup inappButton;
	ViewGroup emailButton;
	RadioGroup festivalRadioGroup;
	RadioGroup languageRadioGroup;
	ToggleButton startBySundayBtn;
	ViewGroup fakeLayout;
	ViewGroup gobuyButton;
	TextView passwordText,backupRestoreText,editCategoryText,diaryCategoryText,selectBgText;
	/**
	 * Three labels per array, with index n matching radio button lan_radioN or fest_radioN;
	 * setInApp always recolors all three together.
	 */
	TextView[] langText;
	TextView[] festText;
	RadioButton festBtn0,festBtn1,festBtn2;
	RadioButton festRadioBtn;
	Timer timer;
	AnimationDrawable animation;
	Dialog thanksDialog;
	/**
	 * Holds the "today" extra, where index 0 is the year, 1 the month and 2 the day.
	 */
	ArrayList<Integer> dateInfo;
	Context mContext;
	

	/**
	 * Copied from dateInfo in onCreate; they stay 0 until then.
	 */
	int current_year=0;
	int current_month=0;
	int current_day=0;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		 		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = this;
		this.setContentView(R.layout.settings);
		// The launching intent must carry extras with a "today" list of at least three entries.
		// Missing extras throw a NullPointerException here, and a shorter list throws an
		// IndexOutOfBoundsException on the lines below.
		dateInfo = this.getIntent().getExtras().getIntegerArrayList("today");
		current_year = dateInfo.get(0);
		current_month = dateInfo.get(1);
		current_day = dateInfo.get(2);
		
		
		backButton = (ImageView) findViewById(R.id.setting_back);
		backButton.setOnClickListener(mOnClickListener);
		
		languageRadioGroup = (RadioGroup)findViewById(R.id.language_radioGroup);
		int languageSetting = loadLanguageSetting();
		// The stored id is checked before the listener is attached, so restoring the saved choice
		// neither opens the purchase screen nor changes the locale.
		languageRadioGroup.check(languageSetting);
		languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Locked case: the purchase screen opens and nothing is saved, so
				// loadLanguageSetting still returns the previous id next time.
				if(!CalendarSettings.getCalendar(mContext) && !BuySettings.openDisplayDate){
					goToInApp(BuySettings.DISPLAYDATE_ITEM);
				}else{
					// The radio id is saved first and then turned into a system locale. On a later
					// launch the saved id is what gets re-checked.
					setLanguageSetting(checkedId);
					setSystemLanguage(checkedId);
					languageRadioGroup.postInvalidate();
					
				}
				
				
			}
		});
		festivalRadioGroup = (RadioGroup)findViewById(R.id.festival_radioGroup);
		int festivalSetting = loadFestivalSetting();
		// The festival buttons have no checked-change listener. Taps on them are handled in
		// mOnClickListener, so this check has no side effects.
		festivalRadioGroup.check(festivalSetting);
		festBtn0 = (RadioButton)findViewById(R.id.fest_radio0);
		festBtn1 = (RadioButton)findViewById(R.id.fest_radio1);
		festBtn2 = (RadioButton)findViewById(R.id.fest_radio2);
		festBtn0.setOnClickListener(mOnClickListener);
		festBtn1.setOnClickListener(mOnClickListener);
		festBtn2.setOnClickListener(mOnClickListener);
		lunarBtn = (ToggleButton)findViewById(R.id.button_setting_lunar);
		lunarLayout= (ViewGroup)findViewById(R.id.setting_lunar_layout);
		holidayBtn = (ToggleButton)findViewById(R.id.button_setting_holiday);
		holidayLayout = (ViewGroup)findViewById(R.id.setting_holiday_layout);
		
		
		
		String locale = SystemSettings.getLocale();
		Log.d("com.pritara.wanwancalendar","locale="+locale);
		
		// Festival, lunar and holiday options are only shown for Chinese locales
		if(!locale.contains("zh")){
			// For example, "en_US" does not contain "zh", so the festival label and group and the
			// lunar and holiday rows are hidden. Any locale string containing "zh", such as
			// "zh_TW", keeps them visible. Only visibility changes; the listeners below are still
			// attached.
			festivaltextView = (TextView)findViewById(R.id.setting_festivaltext);
			festivaltextView.setVisibility(View.GONE);
			festivalRadioGroup.setVisibility(View.GONE);
			lunarLayout.setVisibility(View.GONE);
			holidayLayout.setVisibility(View.GONE);
		}
		helpButton = (ViewGroup)findViewById(R.id.setting_help_layout);
		passwordButton = (ViewGroup)findViewById(R.id.setting_password_layout);
		backupButton = (ViewGroup)findViewById(R.id.setting_backup_layout);
		eventButton = (ViewGroup)findViewById(R.id.setting_event_layout);
		diaryButton = (ViewGroup)findViewById(R.id.setting_diary_layout);
		remindButton = (ViewGroup)findViewById(R.id.setting_remind_layout);
		selectBackgroundButton = (ViewGroup)findViewById(R.id.setting_background_layout);
		inappButton = (ViewGroup)findViewById(R.id.setting_inapp_layout);
		giftCodeButton = (ViewGroup)findViewById(R.id.setting_giftcode_layout);
		commentButton = (ViewGroup)findViewById(R.id.setting_comment_layout);
		startBySundayBtn = (ToggleButton)findViewById(R.id.button_setting_startbysunday);
		helpButton.setOnClickListener(mOnClickListener);
		passwordButton.setOnClickListener(mOnClickListener);
		backupButton.setOnClickListener(mOnClickListener);
		eventButton.setOnClickListener(mOnClickListener);
		diaryButton.setOnClickListener(mOnClickListener);
		remindButton.setOnClickListener(mOnClickListener);
		selectBackgroundButton.setOnClickListener(mOnClickListener);
		inappButton.setOnClickListener(mOnClickListener);
		giftCodeButton.setOnClickListener(mOnClickListener);
		commentButton.setOnClickListener(mOnClickListener);
		
		// Lunar and holiday are set before their listener is attached, so restoring their state
		// does not run the purchase gate.
		lunarBtn.setChecked(CalendarSettings.isLunar);
		lunarBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		holidayBtn.setChecked(CalendarSettings.isHoliday);
		holidayBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		// Here the listener is attached before setChecked. When the stored value is true, the
		// listener fires and setStartBySunday writes the same value back to preferences.
		startBySundayBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
		startBySundayBtn.setChecked(CalendarSettings.isStartBySunday);
		remindButton.setVisibility(View.GONE);
		passwordText=(TextView)findViewById(R.id.setting_passwordtext);
		backupRestoreText=(TextView)findViewById(R.id.setting_backuptext);
		editCategoryText=(TextView)findViewById(R.id.setting_eventtext);
		diaryCategoryText=(TextView)findViewById(R.id.setting_diarytext);
		selectBgText=(TextView)findViewById(R.id.setting_backgroundtext);
		langText = new TextView[3];
		festText = new TextView[3];
		langText[0]=(TextView)findViewById(R.id.lan_radio0_text);
		langText[1]=(TextView)findViewById(R.id.lan_radio1_text);
		langText[2]=(TextView)findViewById(R.id.lan_radio2_text);
		festText[0]=(TextView)findViewById(R.id.fest_radio0_text);
		festText[1]=(TextView)findViewById(R.id.fest_radio1_text);
		festText[2]=(TextView)findViewById(R.id.fest_radio2_text);
		lunartextView=(TextView)findViewById(R.id.setting_lunartext);
		holidaytextView=(TextView)findViewById(R.id.setting_holidaytext);
		gobuyButton = (ViewGroup)findViewById(R.id.setting_gobuy_layout);
		gobuyButton.setOnClickListener(mOnClickListener);
		fakeLayout = (ViewGroup)findViewById(R.id.setting_fake_layout);
		
		// setInApp must come after all view lookups above, because it dereferences these fields
		// without null checks beyond passwordText.
		setInApp();
		mLayout = (ViewGroup)findViewById(R.id.root_layout);
		
	}
	/**
	 * Runs only once passwordText exists. Ads are hidden when the full calendar is unlocked or
	 * removeAds is set. With the full unlock, every label gets #66615e, the buy and in-app rows
	 * are hidden and fakeLayout is shown. Otherwise each feature's label is colored from its own
	 * flag: for example, openPassword true and openDataBackUp false gives a #66615e password label
	 * and a gray backup label. selectBgText is recolored only in the full-unlock branch.
	 */
	public void setInApp(){
		if(passwordText!=null){
			if(CalendarSettings.getCalendar(this)||BuySettings.removeAds){
				ADSettings.setNoAd();
				hideAd();
			}
			if(CalendarSettings.getCalendar(this)){
				gobuyButton.setVisibility(View.GONE);
				fakeLayout.setVisibility(View.VISIBLE);
				passwordText.setTextColor(Color.parseColor("#66615e"));
				backupRestoreText.setTextColor(Color.parseColor("#66615e"));
				editCategoryText.setTextColor(Color.parseColor("#66615e"));
				diaryCategoryText.setTextColor(Color.parseColor("#66615e"));
				selectBgText.setTextColor(Color.parseColor("#66615e"));
				langText[0].setTextColor(Color.parseColor("#66615e"));
				langText[1].setTextColor(Color.parseColor("#66615e"));
				langText[2].setTextColor(Color.parseColor("#66615e"));
				festText[0].setTextColor(Color.parseColor("#66615e"));
				festText[1].setTextColor(Color.parseColor("#66615e"));
				festText[2].setTextColor(Color.parseColor("#66615e"));
				lunartextView.setTextColor(Color.parseColor("#66615e"));
				holidaytextView.setTextColor(Color.parseColor("#66615e"));
				inappButton.setVisibility(View.GONE);

				
				
			}else{
				fakeLayout.setVisibility(View.GONE);
				// Per-feature colors: #66615e marks an unlocked option and Color.GRAY a locked
				// one.
				if(BuySettings.openPassword){
					passwordText.setTextColor(Color.parseColor("#66615e"));
				}else{
					passwordText.setTextColor(Color.GRAY);
				}
				if(BuySettings.openDataBackUp){
					backupRestoreText.setTextColor(Color.parseColor("#66615e"));
				}else{
					backupRestoreText.setTextColor(Color.GRAY);

				}
				if(BuySettings.openEventCategory){
					editCategoryText.setTextColor(Color.parseColor("#66615e"));
				}else{
					editCategoryText.setTextColor(Color.GRAY);

				}
				if(BuySettings.openDiaryCategory){
					diaryCategoryText.setTextColor(Color.parseColor("#66615e"));
				}else{				
					diaryCategoryText.setTextColor(Color.GRAY);

				}
				// Restores the saved festival choice. While the screen is locked, a festival tap
				// in onClick checks the button before the purchase screen opens, without saving
				// it. This reload, which runs in onResume and after purchase results, puts the
				// group back on the stored id.
				int festivalSetting = loadFestivalSetting();
				festivalRadioGroup.check(festivalSetting);
				
				// One flag, openDisplayDate, covers the lunar, holiday, language and festival
				// labels together, matching the gate used by their listeners.
				if(BuySettings.openDisplayDate){
					lunartextView.setTextColor(Color.parseColor("#66615e"));
					holidaytextView.setTextColor(Color.parseColor("#66615e"));
					langText[0].setTextColor(Color.parseColor("#66615e"));
					langText[1].setTextColor(Color.parseColor("#66615e"));
					langText[2].setTextColor(Color.parseColor("#66615e"));
					festText[0].setTextColor(Color.parseColor("#66615e"));
					festText[1].setTextColor(Color.parseColor("#66615e"));
					festText[2].setTextColor(Color.parseColor("#66615e"));
				}else{
					lunartextView.setTextColor(Color.GRAY);
					holidaytextView.setTextColor(Color.GRAY);
					langText[0].setTextColor(Color.GRAY);
					langText[1].setTextColor(Color.GRAY);
					langText[2].setTextColor(Color.GRAY);
					festText[0].setTextColor(Color.GRAY);
					festText[1].setTextColor(Color.GRAY);
					festText[2].setTextColor(Color.GRAY);
				}
			}
		}
		
	}
	/**
	 * Opens BuyActivity with show=1 and the item to buy. The result comes back as CALL_IN_APP and
	 * refreshes the screen through setInApp.
	 */
	public void goToInApp(String buyItem){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.inappv3.BuyActivity");
		Bundle bundle = new Bundle();
		bundle.putInt("show", 1);
		bundle.putString("buyItem", buyItem);
		intent.putExtras(bundle);
		startActivityForResult(intent, CALL_IN_APP);
	}
	public void goToShop(){
		// Without a mobile network, a dialog is shown and no activity starts, so onActivityResult
		// is never called for CALL_SHOP.
		if(Constant.isMobileNetworkAvailable(this)){
			
			Intent intent = new Intent();
			intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.inappv3.ShoppingActivity");
			startActivityForResult(intent, CALL_SHOP);
		}else{
			Constant.showConnectionNADialog(this);
		}
	}
	public int loadLanguageSetting(){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// The value saved is a radio button view id. 0, the getInt default for a missing key,
		// means nothing has been saved yet and maps to lan_radio0.
		int languageMode = settings.getInt("language", 0);
		if(languageMode == 0){
			languageMode = R.id.lan_radio0;
		}
		return languageMode;
		
	}
	public void setLanguageSetting(int languageSetting){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		settings.edit().putInt("language", languageSetting).commit();
	}
    public void setSystemLanguage(int lan_ID){
    	// Any id other than the three cases keeps this Traditional Chinese default.
    	Locale locale = Locale.TRADITIONAL_CHINESE;
    	switch(lan_ID){
    	case R.id.lan_radio0:
    		locale = Locale.TRADITIONAL_CHINESE;
    		break;
    	case R.id.lan_radio1:
    		locale = Locale.SIMPLIFIED_CHINESE;
    		break;
    	case R.id.lan_radio2:
    		locale = Locale.US;
    		break;
    	}
		// Changes the system-wide locale through the hidden activity manager API
		IActivityManager iActMag = ActivityManagerNative.getDefault();  
		try{  
			// Reads the current global configuration, replaces only its locale and pushes it back.
			Configuration config = iActMag.getConfiguration();  
			config.locale = locale;  
			iActMag.updateConfiguration(config);  
		} catch (	RemoteException e){  
			// On RemoteException the trace is printed and the locale stays as it was. The
			// preference saved earlier is not rolled back.
			e.printStackTrace();  
		} 
    }


	public int loadFestivalSetting(){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// Like the language setting, a saved 0 or a missing key falls back to a view id, here
		// fest_radio2.
		int festivalMode = settings.getInt("festival", 0);
		if(festivalMode == 0){
			festivalMode = R.id.fest_radio2;
		}
		return festivalMode;
		
	}
	public void setFestivalSetting(int festivalSetting){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		settings.edit().putInt("festival", festivalSetting).commit();
	}
	
	/**
	 * Overload that sends only the "show" value and no buyItem. The go-buy row calls it with
	 * CALL_SHOP (3). The request code is still CALL_IN_APP.
	 */
	public void goToInApp(int show){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.inappv3.BuyActivity");
		Bundle bundle = new Bundle();
		bundle.putInt("show", show);
		intent.putExtras(bundle);
		startActivityForResult(intent, CALL_IN_APP);
	}
	/**
	 * This and the other goTo screen launchers below use CALL_IN_OTHERS, whose results
	 * onActivityResult ignores. Changes made there are picked up only through onResume.
	 */
	public void goToEventCategoryActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.EventCategoryShowActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToDiaryCategoryActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.DiaryCategoryShowActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToHelpActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.HowToImageSwitcher");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToBackupActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.BackupActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToPasswordActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.PasswordActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToRemindActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.RemindActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToSelectBackgroundActivity(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.SelectBackgroundActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void goToGiftCode(){
		Intent intent = new Intent();
		intent.setClassName("com.pritara.wanwancalendar", "com.pritara.CalendarCore.settings.GiftCodeActivity");
		startActivityForResult(intent, CALL_IN_OTHERS);
	}
	public void backToLastActivity(){
		// The caller receives RESULT_OK before this screen closes.
		this.setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the recoloring on every return to the screen. On first launch it runs right
		// after the call in onCreate.
		setInApp();
	}
	/**
	 * Lunar and holiday are gated by the full unlock or openDisplayDate; start-by-Sunday is never
	 * gated. When locked and switched on, the purchase screen opens and setChecked(false)
	 * re-enters this listener with isChecked false. That second call finds the button unchecked
	 * and does nothing, so there is no loop. Switching off while locked saves nothing.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
			if(btn.getId()==R.id.button_setting_lunar){				
				if(CalendarSettings.getCalendar(mContext)||
						BuySettings.openDisplayDate){
					setLunar(isChecked);
				}else{
					if(btn.isChecked()){
						goToInApp(BuySettings.DISPLAYDATE_ITEM);
						btn.setChecked(false);
					}
				}				
			}
			else if(btn.getId()==R.id.button_setting_holiday){	
				if(CalendarSettings.getCalendar(mContext)||
						BuySettings.openDisplayDate){
					setHoliday(isChecked);
				}else{
					if(btn.isChecked()){
						goToInApp(BuySettings.DISPLAYDATE_ITEM);
						btn.setChecked(false);
					}
				}
			}
			else if(btn.getId()==R.id.button_setting_startbysunday){
				setStartBySunday(isChecked);
			}
		}
		
	};
	/**
	 * Writes the preference synchronously with commit and then updates the static copy, so code
	 * reading CalendarSettings sees the change without rereading preferences.
	 */
	private void setLunar(boolean isLunar){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		settings.edit().putBoolean("lunar", isLunar).commit();
		CalendarSettings.isLunar = isLunar;
	}
	private void setHoliday(boolean isHoliday){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		settings.edit().putBoolean("holiday", isHoliday).commit();
		CalendarSettings.isHoliday = isHoliday;
	}
	private void setStartBySunday(boolean isStartBySunday){
		SharedPreferences settings = this.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		settings.edit().putBoolean("startbysunday", isStartBySunday).commit();
		CalendarSettings.isStartBySunday = isStartBySunday;
	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			// Festival rows, gated rows and plain navigation rows all share this listener, keyed
			// by view id.
			switch(v.getId()){
			case R.id.setting_back:
				backToLastActivity();
				break;
			case R.id.setting_comment_layout:			
				// Builds a store link from this app's package name. When no app handles the market
				// scheme, the ActivityNotFoundException is caught and a toast is shown instead.
				Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());									
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);									
				try {									
					startActivity(goToMarket);								
				} catch (ActivityNotFoundException e) {									
					Toast.makeText(mContext, "Couldn't launch the market", Toast.LENGTH_LONG).show();								
				}
				break;
			case R.id.setting_help_layout:
				goToHelpActivity();
				break;
			case R.id.setting_password_layout:
				// The password and backup rows open their screens only with the full unlock or
				// their own BuySettings flag. Otherwise BuyActivity opens for the matching item.
				if(CalendarSettings.getCalendar(mContext)||
						BuySettings.openPassword){
					goToPasswordActivity();
				}else{
					goToInApp(BuySettings.PASSWORD_ITEM);
				}

				break;
			case R.id.setting_background_layout:	
				goToSelectBackgroundActivity();
				break;
			case R.id.setting_backup_layout:
				if(CalendarSettings.getCalendar(mContext)||
						BuySettings.openDataBackUp){
					goToBackupActivity();
				}else{
					goToInApp(BuySettings.DATABACKUP_ITEM);
				}

				break;
			case R.id.fest_radio0:
				// The button is checked before the gate runs. In the locked case it stays checked
				// without being saved until setInApp reloads the stored choice on return.
				festBtn0.setChecked(true);
				if(!CalendarSettings.getCalendar(mContext)&&
						!BuySettings.openDisplayDate){
					goToInApp(BuySettings.DISPLAYDATE_ITEM);
				}else{
					setFestivalSetting(R.id.fest_radio0);
				}
				break;
			case R.id.fest_radio1:
				festBtn1.setChecked(true);
				if(!CalendarSettings.getCalendar(mContext)&&
						!BuySettings.openDisplayDate){
					goToInApp(BuySettings.DISPLAYDATE_ITEM);
				}else{
					setFestivalSetting(R.id.fest_radio1);
				}				
				break;
			case R.id.fest_radio2:
				festBtn2.setChecked(true);
				if(!CalendarSettings.getCalendar(mContext)&&
						!BuySettings.openDisplayDate){
					goToInApp(BuySettings.DISPLAYDATE_ITEM);
				}else{
					setFestivalSetting(R.id.fest_radio2);
				}				
				break;
			case R.id.setting_event_layout:
				goToEventCategoryActivity();
				break;
			case R.id.setting_diary_layout:
				goToDiaryCategoryActivity();
				break;
			case R.id.setting_giftcode_layout:
				goToGiftCode();
				break;
			case R.id.setting_gobuy_layout:
				// CALL_SHOP is passed here as the "show" extra, not as a request code. The result
				// still arrives as CALL_IN_APP.
				goToInApp(CALL_SHOP);
				
				break;
			case R.id.setting_inapp_layout:
				// This row leads to ShoppingActivity, when a mobile network is available, and its
				// result is handled under CALL_SHOP.
				goToShop();
				break;
			case R.id.setting_remind_layout:
				goToRemindActivity();
				break;
			
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode,
		int resultCode,
		Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// CALL_IN_APP refreshes on RESULT_OK or RESULT_CANCELED, while CALL_SHOP refreshes only on
		// RESULT_OK. CALL_IN_OTHERS and any other code match no case and do nothing beyond the
		// superclass call.
		switch(requestCode){
		case CALL_IN_APP:
	         if(resultCode==RESULT_OK||resultCode==RESULT_CANCELED){
	        	 setInApp();
	        	 

	         }
	         break;
		case CALL_SHOP:
	         Log.d("xxxxxxxxxxxxxxx","CALL_SHOP...........");
	         if(resultCode==RESULT_OK){
	        	 setInApp();
	         }
	         break;

		
		}
		
	}

	

	
	/**
	 * A TimerTask whose run starts the animation field, so animation must be non-null before the
	 * task is scheduled. A Timer runs its tasks on its own background thread, not the UI thread.
	 */
	private class switchTwoImage extends TimerTask{

		@Override
		public void run() {
			animation.start();	
		}
		
	}
	

   
      
}
