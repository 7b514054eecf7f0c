/*
 * Tests SMSrecovery directly, without the activity. One test covers the byte scan of hardRecovery;
 * the other covers load, which reads the sms table through the provider and then adds messages
 * found in the database bytes. list prints each SMSmessage as id, thread_id, type, read, quality,
 * display name and then address: body. Scanned messages therefore show id 0, type -1 and quality
 * 3, and table rows show quality 4.
 */
package com.dorlatia.repairsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class SMSrecoveryTest {
	static String list(SMSrecovery recovery) {
		StringBuilder out = new StringBuilder();
		for (SMSrecovery.SMSmessage sms : recovery.smsList) {
			out.append(sms.id).append(' ').append(sms.thread_id).append(' ').append(sms.type).append(' ')
					.append(sms.read).append(' ').append(sms.quality).append(' ').append(sms.display_name)
					.append(' ').append(sms.address).append(": ").append(sms.body).append('\n');
		}
		return out.toString();
	}

	@Test
	public void byteScanKeepsTextAfterNumbersAndDropsTheRest() throws Exception {
		Phone.install(Phone.SAMPLE, true, "+15550111=Ann");
		// The file is only NUL-separated number and text pairs, not a real database, so only the
		// byte scan can find anything in it.
		File raw = File.createTempFile("raw", ".db");
		Files.write(raw.toPath(), ("+15550111\0Meet me at noon\0" // kept, named from contacts
				+ "5550112\0CREATE TABLE words\0" // schema text
				+ "5550113\0ab 12 cd 34\0" // fewer than 5 letters without a leading +
				+ "+15550114\0ab 12 cd\0" // kept: a leading + needs no letters
				+ "+15550115\0Hi yo\0" // shorter than 6
				+ "+15550116\0Meet me at noon\0" // a repeat
				+ "12345\0Number too short\0" // a number of 5 characters
				+ "5550117\0Hello there friend\0").getBytes("UTF-8"));
		SMSrecovery recovery = new SMSrecovery(RuntimeEnvironment.getApplication());
		recovery.hardRecovery(raw.getPath());
		// Three of the eight pairs survive. The first gets Ann as its display name from the
		// contacts, and the other two keep their number as display name.
		assertEquals("0 0 -1 0 3 Ann +15550111: Meet me at noon\n"
				+ "0 0 -1 0 3 +15550114 +15550114: ab 12 cd\n"
				+ "0 0 -1 0 3 5550117 5550117: Hello there friend\n", list(recovery));
	}

	@Test
	public void loadReadsTheSmsTableAndTheDeletedBytes() throws Exception {
		Phone.install(Phone.SAMPLE, true, "+15550101=Alice");
		SMSrecovery recovery = new SMSrecovery(RuntimeEnvironment.getApplication());
		recovery.load();
		String soft = "1 1 1 1 4 Alice +15550101: Are we still on for lunch tomorrow?\n"
				+ "2 2 2 1 4 +15550102 +15550102: Running late, be there soon.\n"
				+ "3 3 3 0 4 +15550103 +15550103: Draft reply about the meeting\n";
		// The three table rows come first in _id order, followed by the scanned deleted messages.
		// +15550102 stays unnamed in the scan because Alice is the only contact here.
		assertEquals(soft + "0 0 -1 0 3 5550105 5550105: Your parcel is ready for pickup.\n"
				+ "0 0 -1 0 3 +15550104 +15550104: Happy birthday to you!\n"
				+ "0 0 -1 0 3 +15550102 +15550102: Call me back when you can.\n", list(recovery));
		// The first table row's date column is read as a long in milliseconds.
		assertEquals(1700000000000L, recovery.smsList.get(0).date);
		recovery.doDebug(); // the database copies stay in the app's own folder, off the SD card
		// getDir with MODE_PRIVATE resolves to the app's private data folder, which is where the
		// debug copies are expected.
		assertTrue(new File(RuntimeEnvironment.getApplication().getDir("smsrepairdebug", Context.MODE_PRIVATE), "systemlog").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "smsrepairdebug").exists());
	}
}
