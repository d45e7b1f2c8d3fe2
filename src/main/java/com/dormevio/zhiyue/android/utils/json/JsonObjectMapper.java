/*
 * Shares one Jackson ObjectMapper that ignores JSON properties with no matching field, so extra
 * fields from the server do not break parsing; a configured ObjectMapper can be shared across
 * threads.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonObjectMapper {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static ObjectMapper getObjectMapper() {
		return MAPPER;
	}
}
