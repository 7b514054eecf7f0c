/*
 * Recovers SMS messages from the telephony provider's mmssms.db by copying it with root into the
 * app's private backup directory and reading each copy two ways: a JDBC query over the sms table,
 * and a byte-level scan of the raw file for a digit run followed by readable text. load() fixes
 * the order: extract busybox, read the trial counter, then make three tagged copies and run the
 * readers on them. Every result lands in the shared smsList, and FilterList holds bodies already
 * accepted so later passes skip them. copyDB overwrites db_location, which the readers then read,
 * so each read must follow a copy.
 */
package com.dorlatia.repairsms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;

public class SMSrecovery {
	private static final String TAG = "SMS-RECOVERY-MAIN";
	/**
	 * Collects the results of every pass; neither reader clears it, so callers read it once load()
	 * returns.
	 */
	public ArrayList<SMSmessage> smsList = new ArrayList<SMSmessage>();
	/**
	 * Bodies already accepted: softRecovery adds each table row's body and isIgnore adds each
	 * accepted scanned body, so a scanned fragment equal to a table message is dropped.
	 */
	private ArrayList<String> FilterList = new ArrayList<String>();
	/**
	 * Absolute path of the busybox binary written by setupBusybox; every shell command built from
	 * it needs setupBusybox to have run first.
	 */
	private String bb_location;
	/**
	 * Path of the most recent copy, set by copyDB and doDebug and read by softRecovery and
	 * hardRecovery.
	 */
	private String db_location;
	Context context;
	public static final int MAX_SMS_TRIAL = 3;
	public static final String TRIAL_FILE = "/data/.androiddataf18";
	public static boolean TRIAL = false;
	/**
	 * Counter stored in TRIAL_FILE as decimal text; setupTrial loads it, falling back to 0 when
	 * the line is missing or not a number, and writeTrialSMS writes it back.
	 */
	public static int SMS_TRIAL = 0;

	public SMSrecovery(Context context) {
		this.context = context;
	}

	/**
	 * The first copy is taken without its WAL, and stale -wal and -shm files are removed, so
	 * SQLite sees only the main file; the second copy brings -wal and -shm along, so the same
	 * query also sees changes not yet merged into the main file. Each softRecovery is caught on
	 * its own, so a copy that fails to open does not stop the later passes.
	 */
	public void load() {
		Log.d(TAG, "Starting with recovery");
		setupBusybox();
		setupTrial();
		copyDB(false, "1-");
		Log.d(TAG, "RepairSMS: First database: " + db_location);
		try {
			softRecovery();
		} catch (Exception e) {
			e.printStackTrace();
		}
		copyDB("2-");
		Log.d(TAG, "RepairSMS: Second database: " + db_location);
		try {
			softRecovery();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The raw scan runs on the second copy's main file, then a third copy is scanned both as
		// its main file and as its WAL, where page images not yet merged into the main file can
		// hold message text.
		hardRecovery(db_location);
		copyDB("3-");
		Log.d(TAG, "RepairSMS: Third database: " + db_location);
		hardRecovery(db_location);
		hardRecovery(db_location + "-wal");
		// Each hardRecovery pass allocated an array as large as the file it read.
		System.gc();
	}

	/**
	 * Reads every row of the sms table in the copy at db_location through the SQLDroid JDBC
	 * driver, which Class.forName loads. Returns quietly when the copy has no sms table, and lets
	 * driver errors propagate to load.
	 */
	public void softRecovery() throws ClassNotFoundException, SQLException {
		Log.d(TAG, "RepirSMS softRecovery");
		Class.forName("org.sqldroid.SQLDroidDriver");
		Connection c1 = DriverManager.getConnection("jdbc:sqldroid:"
				+ db_location);
		c1.setAutoCommit(false);
		Statement stmt = null;
		Log.d(TAG, "Opened database successfully");

		final String tableName = "sms";
		stmt = c1.createStatement();
		ResultSet rsChk = stmt
				.executeQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='"
						+ tableName + "';");
		// first() is false for an empty result, meaning this copy has no sms table; the statement
		// and connection are closed before returning.
		if (rsChk.first() == false) {
			rsChk.close();
			stmt.close();
			c1.setAutoCommit(true);
			c1.close();
			return;
		} else {
			try {
				rsChk.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Columns are read by name through the DB_* constants, so a copy lacking one of them
		// throws out of the loop; rows added before that stay in smsList.
		ResultSet rs = stmt.executeQuery("SELECT * FROM sms;");
		while (rs.next()) {
			SMSmessage sms = new SMSmessage();
			sms.id = rs.getInt(DB_ID);
			sms.thread_id = rs.getInt(DB_THREAD_ID);
			sms.address = rs.getString(DB_ADDRESS);
			sms.person = rs.getInt(DB_PERSON);
			sms.date = rs.getLong(DB_DATE);
			sms.protocol = rs.getInt(DB_PROTOCOL);
			sms.read = rs.getInt(DB_READ);
			sms.status = rs.getInt(DB_STATUS);
			sms.type = rs.getInt(DB_TYPE);
			sms.reply_path_present = rs.getInt(DB_REPLY_PATH);
			sms.subject = rs.getString(DB_SUBJECT);
			sms.body = rs.getString(DB_BODY);
			sms.service_center = rs.getString(DB_SERVICE_CENTER);
			sms.locked = rs.getInt(DB_LOCKED);
			sms.error_code = rs.getInt(DB_ERROR_CODE);
			sms.seen = rs.getInt(DB_SEEN);
			// the other copy of the same database may have listed this row already
			boolean listed = false;
			// A match needs the same _id and the same body, where TextUtils.equals treats two
			// nulls as equal; each row scans the whole list, so the cost grows with the square of
			// the message count.
			for (SMSmessage old : smsList)
				listed |= old.id == sms.id && TextUtils.equals(old.body, sms.body);
			if (listed)
				continue;
			// Rows read from the table get the highest quality, above scanned fragments, which get
			// QUALITY_GOOD.
			sms.quality = SMSmessage.QUALITY_GREAT;
			sms.display_name = getDisplayName(sms.address);
			smsList.add(sms);
			// Recording the body here makes isIgnore reject the same text when the raw scan meets
			// it later in load().
			FilterList.add(sms.body);
		}
		rs.close();
		stmt.close();
		c1.setAutoCommit(true);
		c1.close();
		Log.d(TAG, "Operation done successfully pozdrav");
	}

	/**
	 * Carves number and text pairs out of the whole file held in memory, without parsing SQLite
	 * pages; any exception, such as a missing file, is logged and ends the scan, keeping what was
	 * added so far.
	 */
	public void hardRecovery(String file_location) {
		Log.d(TAG, "Reading binary file into byte array example");
		try {
			File file = new File(file_location);
			FileInputStream inputStream = new FileInputStream(file);

			long fileSize = file.length();
			byte[] fileBytes = new byte[(int) fileSize];
			inputStream.read(fileBytes);
			inputStream.close();
			// Scan the raw bytes for a phone number followed by a run of text
			for (int i = 0, j = 0; i < fileBytes.length; i++) {
				byte b = fileBytes[i];
				// A candidate starts with a digit or '+'; '+' is accepted only as the first
				// character, since the inner loop takes digits only.
				if (!((b >= '0' && b <= '9') || b == '+')) {
					continue;
				}
				String number = "";
				number += (char) b;
				for (j = i + 1; j < fileBytes.length; j++) {
					b = fileBytes[j];
					if (b >= '0' && b <= '9') {
						number += (char) b;
					} else {
						// On the first non-digit, i jumps to it so the outer loop resumes after
						// the number, and b keeps that byte for the test below; if the digits
						// reach the end of the file, b stays the last digit.
						i = j;
						break;
					}
				}
				// Needs more than five characters, so "+1234" (5) is skipped while "0612345" (7)
				// passes, and the byte that ended the number must not count as text, which rejects
				// digit runs that run into a word.
				if (number.length() > 5 && !isChar((char) b)) {
					String body = "";
					// Decodes at most 1600 bytes starting at the byte that ended the number, so
					// index 0 of the result is that byte; malformed UTF-8 becomes replacement
					// characters instead of an error.
					String textAfterNumber = new String(fileBytes, i,
							Math.min(1600, fileBytes.length - i), "UTF8");
					// Look for a text run of at least 5 chars near the number
					for (j = 0; body.length() < 5 && j++ < 20;) {
						body = "";
						if (j < textAfterNumber.length()
								&& isChar(textAfterNumber.charAt(j))) {
							while (j < textAfterNumber.length()
									&& isChar(textAfterNumber.charAt(j))) {
								body += textAfterNumber.charAt(j);
								j++;
							}
						}
					}
					// Advances the outer scan by the body's UTF-8 byte count, measured from the
					// byte that ended the number.
					i = i + body.getBytes("UTF8").length;
					boolean isInternational = false;
					if (number.startsWith("+")) {
						isInternational = true;
					}
					// Numbers starting with '+' skip the five-letter minimum in isIgnore; every
					// candidate still faces the keyword list, the six-character minimum and the
					// duplicate check.
					if (!isIgnore(body, isInternational)) {
						SMSmessage sms = new SMSmessage();
						sms.address = number;
						sms.body = body;
						sms.quality = SMSmessage.QUALITY_GOOD;
						sms.display_name = getDisplayName(sms.address);
						smsList.add(sms);
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Error is: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Letters, digits, whitespace and dash, bracket, connector and other punctuation (such as . ,
	 * ! ?) count as message text; symbols such as '=' or '$' and control characters end a run.
	 */
	private boolean isChar(char ch) {
		return Character.isLetterOrDigit(ch) || Character.isWhitespace(ch)
				|| Character.getType(ch) == Character.DASH_PUNCTUATION
				|| Character.getType(ch) == Character.START_PUNCTUATION
				|| Character.getType(ch) == Character.END_PUNCTUATION
				|| Character.getType(ch) == Character.CONNECTOR_PUNCTUATION
				|| Character.getType(ch) == Character.OTHER_PUNCTUATION;
	}

	private int getQuality(String s) {
		return SMSmessage.QUALITY_MEDIUM;
	}

	/**
	 * True when every char is a digit, and also true for an empty string.
	 */
	private boolean isNumber(String nmb) {
		for (int i = 0; i < nmb.length(); i++) {
			if (!Character.isDigit(nmb.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * Decides whether a scanned body is dropped, in this order: the keyword list rejects schema,
	 * trigger and query text, MIME types and provider paths found in the file; then bodies of
	 * non-international numbers need at least five letters; then the text must be at least six
	 * chars long and not seen before. Returns false only when all tests pass, and then records the
	 * text, so the same text returns true on a second call.
	 */
	private boolean isIgnore(String text, boolean isInternational) {
		if (text.contains("SQLite format 3") || text.contains("CREATE TABLE")
				|| text.contains("CREATE TRIGGER")
				|| text.contains("CREATE VIRTUAL TABLE")
				|| text.contains("CREATE INDEX")
				|| text.contains("triggerdelete")
				|| text.contains("triggersms") || text.contains("triggerpdu")
				|| text.contains("update_thread")
				|| text.contains("triggerinsert")
				|| text.contains("triggerpart") || text.contains("tablewords")
				|| text.contains("tableandroid")
				|| text.contains("tablecanonical")
				|| text.contains("indexsqlite") || text.contains("msgspending")
				|| text.contains("triggermms") || text.contains("on_update")
				|| text.contains("UPDATE OF") || text.contains("SELECT COUNT")
				|| text.contains("triggercleanup") || text.contains("indextype")
				|| text.contains("LEFT JOIN") || text.contains("triggeraddr")
				|| text.contains("tablepdu") || text.contains("tableaddr")
				|| text.contains("tablepart") || text.contains("tablerate")
				|| text.contains("tabledrm") || text.contains("tablesms")
				|| text.contains("tableattachment") || text.contains("tablesr")
				|| text.contains("tablethread")
				|| text.contains("insert-address-token")
				|| text.contains("image/jpeg")
				|| text.contains("text/plain")
				|| text.contains("application/") || text.contains("err_type")
				|| text.contains("BEGIN UPDATE") || text.contains("msg_box")
				|| text.contains("box_type") || text.contains("thread_id")
				|| text.contains("UNION SELECT") || text.contains("_id")
				|| text.contains("ORDER BY") || text.contains("group_id")
				|| text.contains("END FROM")
				|| text.contains("SELECT DISTINCT") || text.contains("sms.read")
				|| text.contains("wpm.read") || text.contains("m_type")
				|| text.contains("table_to_use") || text.contains("source_id")
				|| text.contains("message_count") || text.contains("sms.type")
				|| text.contains("DELETE FROM") || text.contains("INSERT INTO")
				|| text.contains("UPDATE threads SET")
				|| text.contains("WHEN NEW.type") || text.contains("CHANNEL_")
				|| text.contains("WHEN type") || text.contains("tablesqlite")
				|| text.contains("indexaddr") || text.contains("tableraw")
				|| text.contains("indexspam") || text.contains("canonical_address")
				|| text.contains("tablemychannel") || text.contains("AND pdu")
				|| text.contains("indexpending") || text.contains("com.android.providers")
				|| text.contains("/data/data/"))
			return true;
		// Example: "12345 ok" has two letters and is dropped for a local number, while after a '+'
		// number the same text passes this step and, at 8 chars, is kept if unseen.
		int letterCount = 0;
		if (!isInternational) {
			for (int i = 0; i < text.length(); i++) {
				if (Character.isLetter(text.charAt(i))) {
					letterCount++;
				}
			}
			if (letterCount < 5)
				return true;
		}
		// The match is exact, so a fragment equal to a message already read from the table is
		// dropped, but a shorter piece of it is not.
		if (text.length() < 6 || FilterList.contains(text))
			return true;
		FilterList.add(text);
		return false;
	}

	/**
	 * With no tag the copy is named after the current time in milliseconds; by default the -wal
	 * and -shm files are copied too.
	 */
	private boolean copyDB() {
		return copyDB(true, null);
	}

	private boolean copyDB(boolean getWalShm) {
		return copyDB(getWalShm, null);
	}

	private boolean copyDB(String tag) {
		return copyDB(true, tag);
	}

	/**
	 * Copies the provider database through one su shell into app_backup as <tag>mmssms.db, then
	 * hands it to the app's uid with mode 600 so the app can open it without root. Returns true
	 * when the shell exits with anything other than 255, and false on an I/O error, an interrupt
	 * or exit 255; db_location changes before the shell runs, whatever the outcome.
	 */
	private boolean copyDB(boolean getWalShm, String tag) {
		if (tag == null)
			tag = String.valueOf(Calendar.getInstance().getTimeInMillis());
		try {
			File dir = context.getDir("backup", Context.MODE_PRIVATE);
			db_location = dir.getAbsolutePath() + "/" + tag + "mmssms.db";
			int uid = context.getApplicationInfo().uid;
			// chown takes user:group, and the app's uid fills both.
			String owner = uid + ":" + uid;
			Process p = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(p.getOutputStream());
			os.writeBytes(bb_location
					+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db "
					+ db_location + "\n");
			os.writeBytes(bb_location + " chown " + owner + " " + db_location
					+ "\n");
			os.writeBytes("chmod 600 " + db_location + "\n");
			if (getWalShm) {
				os.writeBytes(bb_location
						+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db-wal "
						+ db_location + "-wal" + "\n");
				os.writeBytes(bb_location
						+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db-shm "
						+ db_location + "-shm" + "\n");
				os.writeBytes(bb_location + " chown " + owner + " "
						+ db_location + "-wal\n");
				os.writeBytes(bb_location + " chown " + owner + " "
						+ db_location + "-shm\n");
				os.writeBytes("chmod 600 " + db_location + "-wal\n");
				os.writeBytes("chmod 600 " + db_location + "-shm\n");
			} else {
				// Leftover -wal and -shm files from an earlier copy with the same tag are deleted
				// so SQLite does not combine them with the fresh main file.
				os.writeBytes("rm " + db_location + "-wal\n");
				os.writeBytes("rm " + db_location + "-shm\n");
			}
			// exit ends the su shell, so waitFor can return instead of the shell waiting for more
			// input.
			os.writeBytes("exit\n");
			os.flush();
			try {
				p.waitFor();
				if (p.exitValue() != 255) {
					return true;
				}
			} catch (InterruptedException e) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		return false;
	}

	/**
	 * Writes the bundled raw busybox resource to app_busybox/busybox and marks it executable and
	 * readable for all users. It must run before copyDB, doDebug and setupTrial, which start their
	 * commands with bb_location. Returns false on any exception.
	 */
	private boolean setupBusybox() {
		try {
			File dir = context.getDir("busybox", Context.MODE_WORLD_READABLE);
			bb_location = dir.getAbsolutePath() + "/busybox";
			File bb = new File(bb_location);

			InputStream inputSteam = context.getResources().openRawResource(
					R.raw.busybox);
			FileOutputStream outputStream = new FileOutputStream(bb);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					inputSteam);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					outputStream);

			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			// read returns -1 at the end of the resource, which ends the loop.
			while ((bytesRead = bufferedInputStream.read(buffer)) > 0) {
				bufferedOutputStream.write(buffer, 0, bytesRead);
			}
			bufferedOutputStream.flush();
			bufferedInputStream.close();
			bufferedOutputStream.close();
			bb.setExecutable(true, false);
			bb.setReadable(true, false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes the database and its -wal and -shm files into app_smsrepairdebug as systemlog files,
	 * using both cat and busybox cp, then saves the shell's stdout and stderr to sysout and
	 * syserr. Needs setupBusybox first, and repoints db_location at backup/mmssms.db without
	 * copying anything there.
	 */
	public void doDebug() {
		File sddir = context.getDir("smsrepairdebug", Context.MODE_PRIVATE);
		sddir.mkdir();
		try {
			File dir = context.getDir("backup", Context.MODE_PRIVATE);
			db_location = dir.getAbsolutePath() + "/mmssms.db";
			Process p;
			DataOutputStream os;
			p = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(p.getOutputStream());
			// umask 077 makes the files the shell creates, such as the cat redirect target,
			// accessible to their owner only.
			os.writeBytes("umask 077\n");
			os.writeBytes("echo \"Hello\"\n");
			os.writeBytes("blablablu\n");
			os.writeBytes("cat /data/data/com.android.providers.telephony/databases/mmssms.db >"
					+ sddir.getAbsolutePath() + "/systemlog\n");
			os.writeBytes(bb_location + " echo \"Hello busybox\"" + "\n");
			os.writeBytes(bb_location
					+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db "
					+ sddir.getAbsolutePath() + "/systemlog1" + "\n");
			os.writeBytes(bb_location
					+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db-wal "
					+ sddir.getAbsolutePath() + "/systemlog2" + "\n");
			os.writeBytes(bb_location
					+ " cp /data/data/com.android.providers.telephony/databases/mmssms.db-shm "
					+ sddir.getAbsolutePath() + "/systemlog3" + "\n");
			os.writeBytes("exit\n");
			os.flush();
			try {
				p.waitFor();
				// Sys-out
				DataInputStream stdoutStream = new DataInputStream(
						p.getInputStream());
				FileOutputStream stdoutFile = new FileOutputStream(
						sddir.getAbsoluteFile() + "/sysout");
				byte[] stdoutData;
				// The streams are read after waitFor, and available() counts only what is buffered
				// now, so each file holds what the pipe had queued when the shell exited.
				stdoutData = new byte[stdoutStream.available()];
				stdoutStream.read(stdoutData);
				stdoutFile.write(stdoutData);
				stdoutStream.close();
				stdoutFile.flush();
				stdoutFile.close();
				// Sys-err
				DataInputStream stderrStream = new DataInputStream(
						p.getErrorStream());
				FileOutputStream stderrFile = new FileOutputStream(
						sddir.getAbsoluteFile() + "/syserr");
				byte[] stderrData;
				stderrData = new byte[stderrStream.available()];
				stderrStream.read(stderrData);
				stderrFile.write(stderrData);
				stderrStream.close();
				stderrFile.flush();
				stderrFile.close();
				p.exitValue();
			} catch (InterruptedException e) {
				return;
			}
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * Queries contacts through PhoneLookup and returns the first matching display name, or the
	 * number itself when no contact matches.
	 */
	private String getDisplayName(String number) {
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		ContentResolver resolver = context.getContentResolver();
		Cursor mCursor = resolver.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, new String[] { "" }, null);
		String name = number;
		if (mCursor.moveToNext()) {
			name = mCursor.getString(mCursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		mCursor.close();
		return name;
	}

	/**
	 * When TRIAL_FILE is missing, or not both readable and writable by the app, creates it with
	 * root as an empty file with mode 666 and leaves SMS_TRIAL unchanged, returning true unless
	 * the shell fails or exits with 255. Otherwise parses the file's first line into SMS_TRIAL.
	 */
	private boolean setupTrial() {
		File numf = new File(TRIAL_FILE);
		if (!numf.exists() || !numf.canWrite() || !numf.canRead()) {
			try {
				Process p = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(p.getOutputStream());
				os.writeBytes(bb_location + " touch " + TRIAL_FILE + "\n");
				os.writeBytes(bb_location + " chmod 666 " + TRIAL_FILE + "\n");
				os.writeBytes("exit\n");
				os.flush();
				try {
					p.waitFor();
					if (p.exitValue() != 255) {
						return true;
					}
				} catch (InterruptedException e) {
					return false;
				}
			} catch (IOException e) {
				return false;
			}
			return false;
		}
		try {
			BufferedReader reader = new BufferedReader(
					new FileReader(TRIAL_FILE));
			// An empty file makes readLine return null, parseInt then throws, and the catch sets
			// 0.
			SMS_TRIAL = Integer.parseInt(reader.readLine());
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			SMS_TRIAL = 0;
		}
		return true;
	}

	/**
	 * An inner (non-static) class, so instances need an enclosing SMSrecovery. Table rows fill
	 * every field, while scanned messages fill only address, body, quality and display_name and
	 * leave the rest at defaults.
	 */
	public class SMSmessage {
		public static final int QUALITY_LOW = 1;
		public static final int QUALITY_MEDIUM = 2;
		public static final int QUALITY_GOOD = 3;
		public static final int QUALITY_GREAT = 4;

		/**
		 * -1 marks a message with no type; SmsListModel then shows no From, To or Draft prefix.
		 */
		public int type = -1;
		public int id;
		public int thread_id;
		public String address;
		public int person;
		public long date;
		public int protocol;
		public int read;
		public int status;
		public int reply_path_present;
		public String subject;
		public String body;
		public String service_center;
		public int locked;
		public int error_code;
		public int seen;
		public String display_name;
		public int quality;
	}

	/**
	 * Overwrites TRIAL_FILE with SMS_TRIAL as decimal text, the form setupTrial parses back; a
	 * file that cannot be opened is only logged.
	 */
	void writeTrialSMS() {
		PrintWriter out = null;
		try {
			Log.d(TAG, "Writing in trial file");
			out = new PrintWriter(TRIAL_FILE);
			out.write(String.valueOf(SMS_TRIAL));
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Column names of the sms table, which softRecovery reads by name.
	 */
	public static final String DB_ID = "_id";
	public static final String DB_THREAD_ID = "thread_id";
	public static final String DB_ADDRESS = "address";
	public static final String DB_PERSON = "person";
	public static final String DB_DATE = "date";
	public static final String DB_PROTOCOL = "protocol";
	public static final String DB_READ = "read";
	public static final String DB_STATUS = "status";
	public static final String DB_TYPE = "type";
	public static final String DB_REPLY_PATH = "reply_path_present";
	public static final String DB_SUBJECT = "subject";
	public static final String DB_BODY = "body";
	public static final String DB_SERVICE_CENTER = "service_center";
	public static final String DB_LOCKED = "locked";
	public static final String DB_ERROR_CODE = "error_code";
	public static final String DB_SEEN = "seen";

}
