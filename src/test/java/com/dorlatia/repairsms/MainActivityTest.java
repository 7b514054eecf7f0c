/*
 * Drives MainActivity under Robolectric through the Phone helpers. Each test installs a copy of a
 * sample SMS database and a few contacts, builds the activity and taps the button, list rows and
 * menu items in order. It then checks the screen text, toasts, dialogs, the rows written to the
 * sms table, or the HTML file written under target/sdcard/RepairSms. The reset before each test
 * clears the static trial fields, the trial counter file and earlier export files, so no test sees
 * another test's trial state or exports.
 */
package com.dorlatia.repairsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import phone.Phone;
import phone.SmsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The expected screen after Load on the sample database with the SMS store registered: the
	 * button reads Recover and only the three deleted messages are listed. The third row shows Bob
	 * because start maps +15550102 to that name.
	 */
	static final String LOADED = "Recover\n"
			+ "[ ] +15550104 | Happy birthday to you!\n"
			+ "[ ] 5550105 | Your parcel is ready for pickup.\n"
			+ "[ ] Bob | Call me back when you can.\n";
	/**
	 * This is the external storage folder that Phone.install sets, plus the RepairSms folder the
	 * export is expected to write into.
	 */
	static final File EXPORTS = new File("target/sdcard/RepairSms");

	@Before
	public void reset() throws Exception {
		SMSrecovery.TRIAL = false;
		SMSrecovery.SMS_TRIAL = 0;
		new File(SMSrecovery.TRIAL_FILE).delete();
		// listFiles is called only when the folder exists, because File.listFiles returns null for
		// a missing folder.
		for (File f : EXPORTS.exists() ? EXPORTS.listFiles() : new File[0]) {
			f.delete();
		}
	}

	/**
	 * Copies db into place as the phone's database and registers the SMS provider only when
	 * smsStore is true. It adds the contacts Alice and Bob, then runs the activity through setup
	 * and returns it.
	 */
	static MainActivity start(String db, boolean smsStore) throws Exception {
		Phone.install(db, smsStore, "+15550101=Alice;+15550102=Bob");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Phone.tap waits for a load it started to finish, so each tap sees the result of the one
	 * before it.
	 */
	static MainActivity tap(MainActivity activity, String... taps) throws Exception {
		for (String tap : taps) {
			Phone.tap(activity, tap);
		}
		return activity;
	}

	/**
	 * Queries the phone database file directly, not through SmsStore. It joins the first three
	 * columns of each result row with bars, so the SQL must select at least three columns, and no
	 * matching rows gives an empty string.
	 */
	static String rows(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(SmsStore.DB, null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder out = new StringBuilder();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			out.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('\n');
		}
		c.close();
		db.close();
		return out.toString();
	}

	/**
	 * Fails unless exactly one export file exists, and returns its text decoded as UTF-8.
	 */
	static String export() throws Exception {
		File[] files = EXPORTS.listFiles();
		assertEquals(1, files.length);
		String html = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
		files[0].delete(); // the next export may fall in another minute, under another name
		return html;
	}

	@Test
	public void opens() throws Exception {
		MainActivity activity = start(Phone.SAMPLE, true);
		// Before any load the button reads Load and the list has no rows.
		assertEquals("Load\n", Phone.screen(activity));
		assertEquals("Refresh", activity.itemRefresh.getTitle());
		// The options menu is built into a fresh MenuBuilder, so its three entries can be looked
		// up by id.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.itemRefresh));
		assertNotNull(menu.findItem(R.id.itemHtmlExport));
		assertNotNull(menu.findItem(R.id.itemAbout));
	}

	@Test
	public void loadListsDeletedMessagesSortedByName() throws Exception {
		MainActivity activity = tap(start(Phone.SAMPLE, true), "button");
		assertEquals(LOADED, Phone.screen(activity));
		// Refresh gives the same three rows, so a reload does not add duplicates.
		assertEquals(LOADED, Phone.screen(tap(activity, "itemRefresh")));
	}

	@Test
	public void loadWithoutStoreShowsTypesAndNames() throws Exception {
		// Without the SMS provider, the list also shows draft, received and sent messages with
		// Draft:, From: and To: prefixes, and contact names in place of numbers. For example, the
		// sent message to +15550102 shows as To: Bob.
		MainActivity activity = tap(start(Phone.SAMPLE, false), "button");
		String screen = Phone.screen(activity);
		assertTrue(screen, screen.contains("[ ] Draft: +15550103 | Draft reply about the meeting\n[ ] +15550104 | Happy"));
		assertTrue(screen, screen.contains("[ ] From: Alice | Are we still on for lunch tomorrow?\n"));
		assertTrue(screen, screen.endsWith("[ ] To: Bob | Running late, be there soon.\n"
				+ "[ ] Bob | Call me back when you can.\n"));
		assertEquals(screen, Phone.screen(tap(activity, "itemRefresh")));
	}

	@Test
	public void recoverInsertsTickedRowsAndDropsThem() throws Exception {
		MainActivity activity = tap(start(Phone.SAMPLE, false), "button");
		// The SMS provider is registered only after the load, so the load runs without it while
		// the recovery can still insert.
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		// rows 5 and 6: "To: Bob" (sent) and the deleted "Bob" (no type)
		tap(activity, "row:5", "row:6", "button");
		assertEquals("Number of recovered messages: 2", ShadowToast.getTextOfLatestToast());
		// Rows above _id 3 are the new inserts. The sent message gets type 2 and the deleted one
		// type 1, and both keep the number +15550102 rather than the name Bob.
		assertEquals("2|+15550102|Running late, be there soon.\n1|+15550102|Call me back when you can.\n",
				rows("SELECT type, address, body FROM sms WHERE _id > 3"));
		// After the recovery only the two untouched deleted messages remain listed. The draft,
		// received and sent rows shown before the recovery are gone as well.
		assertEquals("Recover\n[ ] +15550104 | Happy birthday to you!\n[ ] 5550105 | Your parcel is ready for pickup.\n",
				Phone.screen(activity));
	}

	@Test
	public void exportWritesTickedRowsOrAll() throws Exception {
		// Exporting before any load only shows a toast and writes no file.
		MainActivity activity = tap(start(Phone.SAMPLE, true), "itemHtmlExport");
		assertEquals("Please click load first", ShadowToast.getTextOfLatestToast());
		assertFalse(EXPORTS.exists() && EXPORTS.list().length > 0);
		// Rows 3 and 1 are ticked in that order, yet the file lists them in list order. The ID
		// column counts 1 and 2 and is not the database _id.
		tap(activity, "button", "row:3", "row:1", "itemHtmlExport");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SMS exported to " + EXPORTS.getAbsolutePath()));
		assertTrue(export().endsWith("<tr><th>ID</th><th>Address</th><th>Body</th></tr>\n"
				+ "<tr><td>1</td><td>+15550104</td><td>Happy birthday to you!</td></tr>\n"
				+ "<tr><td>2</td><td>Bob</td><td>Call me back when you can.</td></tr>\n"));
		// Both taps untick, so nothing is ticked and the export holds all three rows. Only the
		// last two of those rows are checked here.
		tap(activity, "row:1", "row:3", "itemHtmlExport");
		assertTrue(export().endsWith("<tr><td>2</td><td>5550105</td><td>Your parcel is ready for pickup.</td></tr>\n"
				+ "<tr><td>3</td><td>Bob</td><td>Call me back when you can.</td></tr>\n"));
	}

	@Test
	public void exportOfEmptyListWritesNothing() throws Exception {
		// The missing file makes install delete the phone database copy, so Load lists nothing and
		// the export refuses with a toast.
		MainActivity activity = tap(start("target/no-such.db", true), "button", "itemHtmlExport");
		assertEquals("There is no messages for export", ShadowToast.getTextOfLatestToast());
		assertFalse(EXPORTS.exists() && EXPORTS.list().length > 0);
	}

	@Test
	public void aboutShowsTheCompany() throws Exception {
		tap(start(Phone.SAMPLE, true), "itemAbout");
		assertEquals("About Recovery SMS...: Sample Labs Pty Ltd., Austarlia's #1 Data Recovery Company. "
				+ "www.samplelabs.example", Phone.dialog());
	}

	@Test
	public void trialCapsRecoveriesAndRefusesExport() throws Exception {
		// The trial counter file starts at 2. With two rows ticked, the dialog ends with recovery:
		// 1 and nothing is inserted. After row 2 is unticked, the single recovery goes through and
		// the file reads 3.
		Files.write(new File(SMSrecovery.TRIAL_FILE).toPath(), "2".getBytes());
		MainActivity activity = start(Phone.SAMPLE, true);
		SMSrecovery.TRIAL = true;
		tap(activity, "button", "row:1", "row:2", "button");
		assertTrue(Phone.dialog(), Phone.dialog().endsWith("recovery: 1\nYou have selected: 2"));
		assertEquals("", rows("SELECT type, address, body FROM sms WHERE _id > 3"));
		tap(activity, "row:2", "button");
		assertEquals("Number of recovered messages: 1", ShadowToast.getTextOfLatestToast());
		assertEquals("3", new String(Files.readAllBytes(new File(SMSrecovery.TRIAL_FILE).toPath())));
		tap(activity, "itemHtmlExport");
		assertEquals("Trial version: This option is only available in pro version.", Phone.dialog());
		// The dialog's positive button starts an activity for the market URL, and no export file
		// is written at any point.
		tap(activity, "buy");
		assertEquals("market://details?id=sms.recovery",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(EXPORTS.exists() && EXPORTS.list().length > 0);
	}
}
