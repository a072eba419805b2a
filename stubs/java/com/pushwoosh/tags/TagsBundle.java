package com.pushwoosh.tags;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt.
 * A set of tags to send, built with {@link Builder}.
 */
public class TagsBundle {
    private final Map<String, Object> tags;

    private TagsBundle(Map<String, Object> tags) {
        this.tags = tags;
    }

    public Map<String, Object> getMap() {
        return Collections.unmodifiableMap(tags);
    }

    /**
     * Only booleans here; the SDK's Builder takes other value types too.
     */
    public static class Builder {
        private final Map<String, Object> tags = new LinkedHashMap<>();

        public Builder putBoolean(String key, boolean value) {
            tags.put(key, value);
            return this;
        }

        public TagsBundle build() {
            return new TagsBundle(new LinkedHashMap<>(tags));
        }
    }
}
