/*
 * Loads recoverable messages on a background thread, lists those not already in the phone's SMS
 * store, and writes the selected ones back into the inbox or sent box. The first button press or
 * the refresh item calls startLoad, which runs run on a new thread. That thread loads an
 * SMSrecovery and then posts to mHandler, which marks the data loaded and rebuilds the list on the
 * UI thread. After that, button presses restore messages instead of loading. Trial mode caps
 * restored messages at three through static fields of SMSrecovery.
 */
package com.dorlatia.repairsms;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MainActivity extends SherlockActivity implements Runnable {
	private static final boolean DEBUG = false;
	private static final String TAG = "SMS-RECOVERY-MAIN";
	public static int PITID = 1000;
	Button btnRecover;
	ListView lstSms;
	SMSrecovery smsRecovery;
	SmsArrayAdapter adapter;
	/**
	 * Decides whether the button loads or restores; only mHandler sets it to true, after a load
	 * finishes.
	 */
	private boolean isLoaded = false;
	/**
	 * Holds the refresh item so the loading view can be shown and cleared on it; stays null until
	 * the options menu is created.
	 */
	MenuItem itemRefresh = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A package name containing "lite" in any letter case turns on the trial limits for the
		// whole process.
		if (getPackageName().toLowerCase().contains("lite"))
			SMSrecovery.TRIAL = true;
		isLoaded = false;
		btnRecover = (Button) findViewById(R.id.btnRecover);
		lstSms = (ListView) findViewById(R.id.lstNarudzba);
		
		btnRecover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLoaded){
					doRecoveryInbox();
				}else{
					startLoad();
				}
			}
		});
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.activity_main, menu);
		itemRefresh = menu.findItem(R.id.itemRefresh);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item){
		int itemId = item.getItemId();
		if (itemId == R.id.itemRefresh){
			// Stores the clicked item so startLoad can show the loading view on it.
			itemRefresh = item;
			startLoad();
		}else if (itemId == R.id.itemHtmlExport){
			if (SMSrecovery.TRIAL){
				showProDialog("This option is only available in pro version.");
			}else{
				doExport();
			}
		}else if (itemId == R.id.itemAbout){
			showAboutDialog();
		}
		return true;
	}
	
	/**
	 * Disables the button during loading so it can't start a second load thread before mHandler
	 * enables it again.
	 */
	private void startLoad(){
		btnRecover.setText(getString(R.string.loading));
		btnRecover.setEnabled(false);
		if (itemRefresh != null){
			itemRefresh.setActionView(R.layout.loading);
			itemRefresh.expandActionView();
		}
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Runs off the UI thread and touches no views; the empty message hands control back to
	 * mHandler, which updates the screen.
	 */
	@Override
	public void run() {
		Log.d(TAG, "Doing recovery...");
		doRecovery();
		Log.d(TAG, "Doing debug...");
		if (DEBUG) smsRecovery.doDebug();
		Log.d(TAG, "Everything is done...");
		mHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and may
	 * change views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			btnRecover.setEnabled(true);
			btnRecover.setText(getString(R.string.recover));
			isLoaded = true;
			itemRefresh.setActionView(null);
			itemRefresh.collapseActionView();
			showRecoveryData();
		}
	};
	
	
	/**
	 * Reads every body from the SMS content provider, then keeps recovered messages with quality
	 * of at least QUALITY_GOOD whose body is not already stored, sorted by display_name. Matching
	 * uses the exact body text, so a message whose text equals any stored message is hidden. If
	 * the query throws, fewer stored bodies are known and more messages are shown.
	 */
	private ArrayList<SmsListModel> buildData() {
		ArrayList<SmsListModel> list = new ArrayList<SmsListModel>();
		ArrayList<SMSrecovery.SMSmessage> inboxSMS = smsRecovery.smsList;
		ArrayList<String> recoveredSMS = new ArrayList<String>();
		try{
			Uri uriSms = Uri.parse("content://sms");
			Cursor cursor = getContentResolver().query(uriSms, null,null,null,null);
			while (cursor.moveToNext()){
				try{
					// A row whose body can't be read is skipped without stopping the loop.
					recoveredSMS.add(cursor.getString(cursor.getColumnIndex("body")));
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			cursor.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// show only good quality messages that are not already in the SMS store
		for (SMSrecovery.SMSmessage sms:inboxSMS) {
			boolean isShow = false;
			if (sms.quality >= SMSrecovery.SMSmessage.QUALITY_GOOD){
				isShow = true;
			}
			if (recoveredSMS.contains(sms.body)){
				isShow = false;
			}
			if (isShow){
				list.add(new SmsListModel(sms));
			}
		}
		Comparator<SmsListModel> comp = new Comparator<SmsListModel>() {
			@Override
			public int compare(SmsListModel lhs, SmsListModel rhs) {
				return lhs.getSms().display_name.compareTo(rhs.getSms().display_name);
			}
		};
		Collections.sort(list,comp);
		return list;
	}
	
	
	/**
	 * Replaces smsRecovery on every load; a failure in load is only logged, so the list is built
	 * from whatever the new object holds.
	 */
	private void doRecovery() {
		smsRecovery = new SMSrecovery(this);
		try {
			smsRecovery.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Names the file after the current time to the minute, in the form
	 * export-yyyy-MM-dd_HH-mm.html, under RepairSms on external storage, so two exports within the
	 * same minute use the same file name.
	 */
	private void doExport(){
		Calendar cal = Calendar.getInstance();
		String fileName="export-";
		fileName += new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US
                ).format(cal.getTime());
		fileName += ".html";
		String exportDirPath = Environment.getExternalStorageDirectory().getPath() + "/RepairSms";
		//do export to file
		if (adapter == null){
			Toast.makeText(this, "Please click load first", Toast.LENGTH_LONG).show();
		}else if (adapter.getList().size() == 0){
			Toast.makeText(this, "There is no messages for export", Toast.LENGTH_LONG).show();
		}else{
			HtmlExport htmlExport = new HtmlExport(adapter.getList(),exportDirPath,fileName);
			try {
				htmlExport.export();
				Toast.makeText(this, "SMS exported to " + exportDirPath + "/" + fileName, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(this, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

	}
	
	private void showRecoveryData(){
		ArrayList<SmsListModel> list = buildData();
		adapter = new SmsArrayAdapter(this, list);
		lstSms.setAdapter(adapter);
	}
	
	private void doRecoveryInbox(){
		// Both are set only after a completed load: smsRecovery in run and adapter in
		// handleMessage.
		if (smsRecovery == null || adapter == null){
			Toast.makeText(this, "Please click load button first", Toast.LENGTH_LONG).show();
			return;
		}
		int count = 0;
		List<SmsListModel> list = adapter.getList();
		if (SMSrecovery.TRIAL){
			//calculate selected number of messages
			int num = 0;
			for (SmsListModel slm:list){ 
				boolean isSelected = slm.isSelected();
				if (isSelected){
					num ++;
				}
			}
			// With 2 messages already restored and 2 selected, 2 + 2 > 3, so nothing is restored
			// and the dialog reports 1 remaining.
			if (SMSrecovery.SMS_TRIAL + num > 3){
				showProDialog("This is a trial version of sms recovery. In trial version you can recovery only 3 messages. Buy a pro version to have unlimited sms recovery.\nThe remaining number of messages for recovery: " + (3-SMSrecovery.SMS_TRIAL) + "\nYou have selected: " + num);
				return;
			}
		}
		
		for (SmsListModel slm : list) {
			if (slm.isSelected()){
				SMSrecovery.SMSmessage sms = slm.getSms();
				ContentValues values = new ContentValues();
				
				// The store gets "unknown" instead of a null address.
				String address = "unknown";
				if (sms.address != null) address = sms.address;
				values.put("address", address);
				values.put("body", sms.body);
				
				// received or unknown type goes to the inbox, everything else to sent
				if (sms.type == 1 || sms.type == -1) {
					getContentResolver().insert(Uri.parse("content://sms/inbox"),
							values);
				} else {
					getContentResolver().insert(Uri.parse("content://sms/sent"), values);
				}
				count ++;
			}
			
		}
		// The persisted counter grows only in trial mode, and only after all the inserts.
		if (SMSrecovery.TRIAL){
			SMSrecovery.SMS_TRIAL += count;
			smsRecovery.writeTrialSMS();
		}
		Toast.makeText(this, "Number of recovered messages: " + count, Toast.LENGTH_SHORT).show();
		// Rebuilding runs buildData again, so the bodies just restored are now found in the store
		// and drop off the list.
		showRecoveryData();
	}
	
	/**
	 * The dialog can't be cancelled, so only its buttons close it; buying opens the store app and
	 * falls back to the web store page when no app handles the market URI.
	 */
	private void showProDialog(String msg){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
		alertBuilder.setTitle("Trial version");
		alertBuilder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Buy a pro version", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					String appName = "sms.recovery";
					try{
						
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appName)));
					}catch(ActivityNotFoundException e){
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="+appName)));
					}
				}
			})
				.setNeutralButton("No, thank you",null);
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}
	
	/**
	 * Linkify turns the web address in the text into a link, and the movement method makes it
	 * clickable; it is set after show because the message view exists only once the dialog is
	 * shown.
	 */
	private void showAboutDialog(){
		SpannableString msg = new SpannableString(
				"Sample Labs Pty Ltd., Austarlia's #1 Data Recovery Company. www.samplelabs.example");
		 Linkify.addLinks(msg, Linkify.ALL);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
		alertBuilder.setTitle("About Recovery SMS...");
		alertBuilder.setMessage(msg);
		alertBuilder.setNeutralButton("OK",null);
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	    ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}
}
