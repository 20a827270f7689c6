package com.misavio.callerlocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The device side of the tests: the phone's contacts and call log, waiting on the main looper,
 * and the stubs/ server.
 */
class Host extends ContentProvider {

	final List<Object[]> contacts = new ArrayList<>();
	final List<Object[]> calls = new ArrayList<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers an empty contacts and call-log provider with the host. */
	static Host phone() {
		Host host = new Host();
		ShadowContentResolver.registerProviderInternal("com.android.contacts", host);
		ShadowContentResolver.registerProviderInternal("call_log", host);
		return host;
	}

	Host contact(String name, String number) {
		contacts.add(new Object[]{contacts.size() + 1L, name, number});
		return this;
	}

	Host call(String number, String name, int type, long date, long duration) {
		calls.add(new Object[]{number, name, type, date, duration});
		return this;
	}

	/** What Splash does on a fresh install. */
	static void copyDatabase() {
		new DatabaseCopier(app()).copyDatabase();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, for at most ten seconds. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Delivers intent as the phone does to the receivers the manifest declares for it: a new
	 * instance of each, on the main thread. (This host registers no manifest receivers itself.)
	 */
	static void broadcast(Intent intent) throws Exception {
		for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(intent, 0))
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(app(), intent);
	}

	/** Starts the stubs/ server on a free port and points the app's settings at it. */
	static Process server(StringBuilder output) throws Exception {
		return server(output, new File("stubs/server/server.py"));
	}

	/** As server(output), running the given copy of server.py (with its data/ folder beside it). */
	static Process server(StringBuilder output, File script) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process process = new ProcessBuilder("python3", script.getPath(), "" + port)
				.redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		output.append(reader.readLine()).append('\n');
		Thread pump = new Thread(() -> {
			try {
				for (String line; (line = reader.readLine()) != null; ) {
					synchronized (output) { output.append(line).append('\n'); }
				}
			} catch (Exception ignored) {
			}
		});
		pump.setDaemon(true);
		pump.start();
		System.setProperty("applinks.url", "http://127.0.0.1:" + port + "/applinks/inspireappslink/applinksfile.php");
		System.setProperty("referrer.url", "http://127.0.0.1:" + port + "/");
		return process;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getAuthority().equals("call_log")) {
			MatrixCursor cursor = new MatrixCursor(new String[]{"number", "name", "type", "date", "duration"});
			List<Object[]> rows = new ArrayList<>(calls);
			if (sortOrder != null && sortOrder.endsWith("DESC"))
				rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
			for (Object[] row : rows)
				if (selection == null || row[0].equals(args[0])) cursor.addRow(row);
			return cursor;
		}
		List<String> columns = List.of("_id", "display_name", "data1");
		MatrixCursor cursor = new MatrixCursor(projection == null ? columns.toArray(new String[0]) : projection);
		String segment = uri.getLastPathSegment();
		for (Object[] row : contacts) {
			String number = (String) row[2];
			boolean lookup = uri.getPath().startsWith("/phone_lookup/");
			if (lookup ? segment.endsWith(number) || number.endsWith(segment)
					: uri.getPath().endsWith("/phones") || segment.equals("" + row[0])) {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				for (String column : cursor.getColumnNames())
					builder.add(columns.contains(column) ? row[columns.indexOf(column)] : null);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
