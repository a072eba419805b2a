/*
 * Builds a mergeUser request from an old user ID, a new user ID and a merge flag, adding a
 * local-time seconds stamp.
 */
package com.pushwoosh.richmedia;

import com.pushwoosh.internal.network.PushRequest;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

class MergeUserRequest extends PushRequest
{
	private String oldUserId;
	private String newUserId;
	private boolean merge;

	public MergeUserRequest(String oldUserId, String newUserId, boolean merge)
	{
		this.oldUserId = oldUserId;
		this.newUserId = newUserId;
		this.merge = merge;
	}

	@Override
	public void buildParams(JSONObject params) throws JSONException
	{
		params.put("oldUserId", oldUserId);
		params.put("newUserId", newUserId);
		params.put("merge", merge);
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		int offset = tz.getRawOffset();
		// Epoch seconds plus the default zone's raw offset, without daylight saving; at UTC+3 the
		// 10800000 ms offset adds 10800 s.
		params.put("ts", (System.currentTimeMillis() / 1000) + offset / 1000);
	}

	@Override
	public String getMethod()
	{
		return "mergeUser";
	}

	@Override
	public boolean shouldUseJitter()
	{
		return false;
	}
}
