/*
 * Holds one recorded launch of an id, with the time and the headset, Wi-Fi SSID and cell state at
 * that moment, and converts it to and from a compact JSON line. score() rates how closely that
 * record fits a given present state, so Logger can add up the ratings per id.
 */
package com.ss.launcher.logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Log {
	private static final float NORMAL = 20f;

	private long time;
	private byte headset;
	private String ssid;
	private int cid, lac;
	private String id;

	public Log(String id, long time, boolean headset, String ssid, int cid, int lac) {
		this.id = id;
		this.time = time;
		this.headset = (byte) (headset ? 1 : 0);
		this.ssid = ssid;
		this.cid = cid;
		this.lac = lac;
	}

	public Log(JSONObject o) throws JSONException {
		id = o.getString("id");
		time = o.getLong("t");
		headset = (byte) (o.has("h") ? 1 : 0);
		ssid = o.has("s") ? o.getString("s") : null;
		cid = o.has("c") ? o.getInt("c") : 0;
		lac = o.has("l") ? o.getInt("l") : 0;
	}

	public String getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public float score(long time, boolean headset, String ssid, int cid, int lac) {
		// closeness of the time of day, wrapping around midnight
		long timeOfDay = time % 86400000;
		long now = this.time % 86400000;

		// The gap is taken the short way round the day, so the base lies between 0.5 and 1; e.g.
		// now 01:00 against a record at 23:00 gives min(22h, 2h) = 2h, so 1 - 2/24 ≈ 0.917.
		float score = 1 - (timeOfDay > now ? Math.min(timeOfDay - now, now + 86400000 - timeOfDay) : Math.min(now - timeOfDay, timeOfDay + 86400000 - now)) / 86400000f;

		// older entries weigh less
		score *= 1 - Math.max(0, (time - this.time) / (float) Logger.AGO);

		// bonuses for a matching headset state and location, each based on the plain score
		float result = score;

		if (headset && this.headset == 1)
			result += score * NORMAL;

		// If an SSID is given, only the SSID is compared; otherwise both cell values must be
		// non-zero and equal. Each match adds 20 times the base.
		if (ssid != null ? ssid.equals(this.ssid) : cid != 0 && lac != 0 && cid == this.cid && lac == this.lac)
			result += score * NORMAL;

		return result;
	}

	public JSONObject toJSONObject() {
		JSONObject o;

		try {
			o = new JSONObject();
			o.put("id", id);
			o.put("t", time);
			if (headset == 1)
				o.put("h", 1);
			if (ssid != null)
				o.put("s", ssid);
			if (cid != 0 && lac != 0) {
				o.put("c", cid);
				o.put("l", (double) lac);
			}
		} catch (JSONException e) {
			o = null;
		}

		return o;
	}
}
