/*
 * Resolves a payload's rich media once, at construction: by code from the repository, or else by
 * storing and parsing inline JSON; richMedia stays null when neither path yields one.
 */
package com.pushwoosh.richmedia;

import com.pushwoosh.exception.RichMediaParseException;
import com.pushwoosh.internal.utils.PWLog;
import com.pushwoosh.model.RichMedia;
import com.pushwoosh.module.RichMediaModule;
import com.pushwoosh.storage.RichMediaRepository;

import org.json.JSONObject;

public class RichMediaPayload
{
	private final String code;
	private final String richMediaJson;
	private final boolean required;
	private final RichMedia richMedia;

	public RichMediaPayload(JSONObject payload)
	{
		code = payload.optString("code");
		richMediaJson = payload.optString("richmedia");
		required = payload.optBoolean("required", false);

		RichMedia richMedia = null;
		// A non-empty code takes precedence, so inline JSON in the same payload is neither stored
		// nor parsed, and a null repository leaves richMedia null.
		if (!code.isEmpty())
		{
			RichMediaRepository richMediaRepository = RichMediaModule.getRichMediaRepository();
			if (richMediaRepository != null)
			{
				richMedia = richMediaRepository.getRichMedia(code);
			}
		}
		else if (!richMediaJson.isEmpty() && RichMediaModule.getRichMediaStorage() != null)
		{
			// store the rich media from the payload before parsing it
			RichMediaModule.getRichMediaStorage().store(richMediaJson);
			// Storing happens first, so JSON that fails to parse stays in storage while richMedia
			// becomes null.
			richMedia = parseRichMedia(richMediaJson);
		}
		this.richMedia = richMedia;
	}

	public String getCode()
	{
		return code;
	}

	public RichMedia getRichMedia()
	{
		return richMedia;
	}

	public boolean isRequired()
	{
		return required;
	}

	private RichMedia parseRichMedia(String json)
	{
		try
		{
			return RichMedia.fromJson(json);
		}
		catch (RichMediaParseException e)
		{
			PWLog.error("Failed to parse rich media json", e);
			return null;
		}
	}
}
