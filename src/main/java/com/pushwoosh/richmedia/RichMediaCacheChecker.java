/*
 * Decides whether a rich media item is cached locally by checking both its stored record and its
 * file.
 */
package com.pushwoosh.richmedia;

import com.pushwoosh.model.RichMedia;
import com.pushwoosh.storage.RichMediaFileCache;
import com.pushwoosh.storage.RichMediaRepository;

import java.io.File;

class RichMediaCacheChecker
{
	private final RichMediaRepository repository;
	private final RichMediaFileCache fileCache;

	public RichMediaCacheChecker(RichMediaRepository repository, RichMediaFileCache fileCache)
	{
		this.repository = repository;
		this.fileCache = fileCache;
	}

	public boolean isRichMediaCached(RichMedia target)
	{
		RichMedia cachedRichMedia = repository.getRichMedia(target.getCode());
		File file = fileCache.getFile(target.getCode());
		// True only if a stored record exists with an equal version and its file is non-null and
		// exists, so a stale version counts as not cached.
		return cachedRichMedia != null && cachedRichMedia.getVersion() == target.getVersion() && file != null && file.exists();
	}
}
