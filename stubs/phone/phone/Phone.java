/*
 * The start: plays the phone and its screen under Robolectric (not picked up by a plain mvn test).
 *   mvn test -Dtest=Phone -Ddb=FILE -Dcontacts="NUMBER=NAME;..." -Dtaps=button,row:1,...
 * Taps: button, row:N (from 1), itemRefresh, itemHtmlExport, itemAbout, buy (the dialog's
 * positive button). After each, it prints what the screen shows.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlatia.repairsms.MainActivity;
import com.dorlatia.repairsms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	public static final String SAMPLE = "stubs/mmssms.db";
	private Toast shownToast;

	/** Puts db (and its -wal, -shm) at the phone's path, registers the stand-ins, fills the contacts. */
	public static void install(String db, boolean smsStore, String contacts) throws Exception {
		new File(SmsStore.DB).getParentFile().mkdirs();
		for (String end : new String[] { "", "-wal", "-shm" }) {
			File from = new File(db + end);
			File to = new File(SmsStore.DB + end);
			if (from.exists()) {
				Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				to.delete();
			}
		}
		if (smsStore) {
			Robolectric.setupContentProvider(SmsStore.class, "sms");
		}
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		for (String pair : contacts.split(";")) {
			String[] numberName = pair.split("=", 2);
			if (numberName.length == 2) {
				ContentValues values = new ContentValues();
				values.put(PhoneLookup.NUMBER, numberName[0].trim());
				values.put(PhoneLookup.DISPLAY_NAME, numberName[1].trim());
				RuntimeEnvironment.getApplication().getContentResolver()
						.insert(PhoneLookup.CONTENT_FILTER_URI, values);
			}
		}
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
	}

	/** Does one tap, then waits until a load that it started has finished. */
	public static void tap(MainActivity activity, String tap) throws InterruptedException {
		if (tap.equals("button")) {
			activity.findViewById(R.id.btnRecover).performClick();
		} else if (tap.startsWith("row:")) {
			list(activity).getChildAt(Integer.parseInt(tap.substring(4)) - 1).findViewById(R.id.chkSelected).performClick();
		} else if (tap.equals("buy")) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
		}
		View button = activity.findViewById(R.id.btnRecover);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; !button.isEnabled() && i < 3000; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The list, its rows laid out as the screen shows them. */
	private static ListView list(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lstNarudzba);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 100000);
		return list;
	}

	/** The button's label and each list row as "[x] address | body". */
	public static String screen(MainActivity activity) {
		StringBuilder out = new StringBuilder(((TextView) activity.findViewById(R.id.btnRecover)).getText() + "\n");
		ListView list = list(activity);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append(((CheckBox) row.findViewById(R.id.chkSelected)).isChecked() ? "[x] " : "[ ] ")
					.append(((TextView) row.findViewById(R.id.txtAddress)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.txtBody)).getText()).append('\n');
		}
		return out.toString();
	}

	/** The open dialog as "title: message", or null when none is open. */
	public static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	private void print(MainActivity activity) {
		System.out.print("button: " + screen(activity));
		if (ShadowToast.getLatestToast() != shownToast) {
			shownToast = ShadowToast.getLatestToast();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (dialog() != null) {
			System.out.println("dialog: " + dialog());
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started.getData());
		}
	}

	@Test
	public void start() throws Exception {
		install(System.getProperty("db", SAMPLE), true, System.getProperty("contacts", ""));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(activity);
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.trim().isEmpty()) {
				System.out.println("> " + tap.trim());
				tap(activity, tap.trim());
				print(activity);
			}
		}
	}
}
