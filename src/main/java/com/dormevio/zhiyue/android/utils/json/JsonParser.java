/*
 * Wraps Jackson reads so that every failure becomes DataParserException: check rejects blank input
 * first, then any exception from readValue is wrapped with the target type named in the message.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;

/**
 * Null, empty or malformed content gives DataParserException, never a runtime exception.
 */
public class JsonParser {
	public static <T> T getValue(ObjectMapper mapper, String content, Class<T> type) throws DataParserException {
		check(content);
		try {
			// Unknown fields are tolerated only if the given mapper allows them; getValueEx passes
			// the shared one, which does.
			return mapper.readValue(content, type);
		} catch (Exception e) {
			throw new DataParserException("parse " + type.getSimpleName() + " failed", e);
		}
	}

	public static <T> T getValueEx(String content, Class<T> type) throws DataParserException {
		return getValue(JsonObjectMapper.getObjectMapper(), content, type);
	}

	/**
	 * The TypeReference form keeps generic types such as List<ClipMeta>, which a Class cannot
	 * carry.
	 */
	public static <T> T getValue(String content, TypeReference<T> type) throws DataParserException {
		check(content);
		try {
			return JsonObjectMapper.getObjectMapper().readValue(content, type);
		} catch (Exception e) {
			throw new DataParserException("parse " + type.getType() + " failed", e);
		}
	}

	/**
	 * Whitespace-only input counts as empty, so "\n" fails here with "empty content".
	 */
	private static void check(String content) throws DataParserException {
		if (content == null || content.trim().length() == 0) {
			throw new DataParserException("empty content");
		}
	}
}
