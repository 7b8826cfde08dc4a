/*
 * Keeps an in-memory history of launches by id and appends each new one as a JSON line to a file
 * named for its day (yyMMdd) in the app's files directory. load() reads those files once in name
 * order, which is date order, and writeLog() adds records stamped with the optional StateTracker's
 * current state. The getters summarise the history per id. While load() runs, the loading flag
 * makes writes and resets return early. Entries and files older than AGO (31 days) are dropped.
 */
package com.ss.launcher.logger;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {
	private static final String LOG_DIR = "log";
	/**
	 * Enforced in load(), which drops the oldest entry once the list grows past this size.
	 */
	private static final int MAX = 1000;
	static final long AGO = 31 * 86400000L;

	private StateTracker tracker;
	private File dir;
	private LinkedList<Log> logs = new LinkedList<>();
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
	private long lastModified = 0;
	private boolean loaded = false;
	private boolean loading = false;

	public Logger(Context context, StateTracker tracker) {
		this(context, tracker, LOG_DIR);
	}

	public Logger(Context context, StateTracker tracker, String logDir) {
		this.tracker = tracker;
		dir = new File(context.getFilesDir(), logDir);
		dir.mkdirs();
	}

	private void clearOlds() {
		long time = System.currentTimeMillis() - AGO;

		// Removes from the head only while entries are older than the cutoff. This relies on the
		// list being in time order. The first newer entry ends the loop without being removed,
		// because the condition fails before remove() runs.
		for (Iterator<Log> li = logs.iterator(); li.hasNext() && li.next().getTime() < time; li.remove())
			;
	}

	private void deleteOldFiles() {
		String date = dateFormat.format(System.currentTimeMillis() - AGO);
		File[] fs = dir.listFiles();
		if (fs != null)
			for (int i = 0; i < fs.length; i++)
				if (fs[i].getName().compareTo(date) < 0)
					fs[i].delete();
	}

	/**
	 * Each id's value is the sum of score() over all its entries, so frequent use and a matching
	 * context both raise it. Without a tracker, entries are compared against an empty context and
	 * only the time terms count.
	 */
	public HashMap<String, Float> getCurrentScores() {
		HashMap<String, Float> counts = new HashMap<>();

		clearOlds();

		long currentTime = System.currentTimeMillis();

		for (int i = 0; i < logs.size(); i++) {
			Log log = logs.get(i);

			float score = tracker != null
					? log.score(currentTime, tracker.isHeadsetPlugged(), tracker.getWifiSsid(), tracker.getCid(), tracker.getLac())
					: log.score(currentTime, false, null, 0, 0);

			float sum = counts.containsKey(log.getId()) ? counts.get(log.getId()) : 0;
			sum += score;

			counts.put(log.getId(), sum);
		}

		return counts;
	}

	public long getLastModifiedTime() {
		return lastModified;
	}

	public HashMap<String, Long> getLastRunTime() {
		HashMap<String, Long> res = new HashMap<>();
		// Walks from the newest end, so the first entry seen for an id carries its latest time.
		for (int i = logs.size() - 1; i >= 0; i--) {
			final Log log = logs.get(i);
			if (!res.containsKey(log.getId()))
				res.put(log.getId(), log.getTime());
		}
		return res;
	}

	public File getLogDir() {
		return dir;
	}

	public HashMap<String, Integer> getRunCount() {
		HashMap<String, Integer> res = new HashMap<>();
		for (int i = 0; i < logs.size(); i++) {
			final Log log = logs.get(i);
			int num = res.containsKey(log.getId()) ? res.get(log.getId()) : 0;
			res.put(log.getId(), ++num);
		}
		return res;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void load() {
		if (loaded)
			return;

		// A null listing leaves loaded false, so a later call tries again.
		File[] fs = dir.listFiles();
		if (fs == null)
			return;

		loading = true;

		// Name order equals date order, which keeps the list chronological for clearOlds() and
		// getLastRunTime().
		Arrays.sort(fs, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});

		for (int i = 0; i < fs.length; i++) {
			File f = fs[i];
			BufferedReader in = null;

			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			} catch (FileNotFoundException e) {
			}

			if (in != null) {
				try {
					String line;

					while ((line = in.readLine()) != null) {
						try {
							Log log = new Log(new JSONObject(line));

							logs.add(log);

							if (logs.size() > MAX)
								logs.removeFirst();
						} catch (JSONException e) {
						}
					}
				} catch (IOException e) {
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

		loading = false;
		loaded = true;
	}

	/**
	 * Refuses while load() is running. Otherwise it deletes every file, empties the list and bumps
	 * lastModified so callers can see that the data changed.
	 */
	public boolean resetAllLogs() {
		if (loading)
			return false;

		if (dir != null) {
			File[] fs = dir.listFiles();
			if (fs != null)
				for (int i = 0; i < fs.length; i++)
					fs[i].delete();
		}

		logs.clear();

		lastModified = System.currentTimeMillis();

		return true;
	}

	public void writeLog(String id) {
		if (loading)
			return;

		// Pruning happens before the new entry is added, so the list and the files hold at most
		// AGO worth of history.
		clearOlds();
		deleteOldFiles();

		final long currentTime = System.currentTimeMillis();
		final Log log = tracker != null
				? new Log(id, currentTime, tracker.isHeadsetPlugged(), tracker.getWifiSsid(), tracker.getCid(), tracker.getLac())
				: new Log(id, currentTime, false, null, 0, 0);

		logs.add(log);

		FileOutputStream fos = null;

		String date = dateFormat.format(currentTime);

		try {
			// Opens in append mode. One JSON object per line matches the line-by-line reading in
			// load().
			fos = new FileOutputStream(new File(dir, date), true);

			fos.write(log.toJSONObject().toString().getBytes());
			fos.write("\n".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (fos != null) {
			try {
				fos.close();

				// lastModified is updated only after the file closes without error.
				lastModified = System.currentTimeMillis();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
