/*
 * Turns server answers and the push list into model objects through JsonParser. Each list method
 * passes an anonymous TypeReference subclass so the element type, lost to erasure in a plain
 * Class, still reaches the parser. Single objects go through getValueEx with a Class instead.
 */
package com.dormevio.zhiyue.android.api.model.parser;

import com.fasterxml.jackson.core.type.TypeReference;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.service.AppPackage;
import com.dormevio.zhiyue.android.utils.json.JsonParser;

import java.util.List;

/**
 * Parses the push list and the server's answers.
 */
public class MetaParser {
	final JsonParser jsonParser;

	public MetaParser(JsonParser jsonParser) {
		this.jsonParser = jsonParser;
	}

	public List<AppPackage> toAppPackageList(String content) throws DataParserException {
		return JsonParser.getValue(content, new TypeReference<List<AppPackage>>() {
		});
	}

	public List<VoArticleDetail> toArticleList(String content) throws DataParserException {
		// Used for feed pages; each element becomes one VoArticleDetail.
		return JsonParser.getValue(content, new TypeReference<List<VoArticleDetail>>() {
		});
	}

	public List<PushVO> toPushList(String content) throws DataParserException {
		return JsonParser.getValue(content, new TypeReference<List<PushVO>>() {
		});
	}

	public <T> T to(String content, Class<T> type) throws DataParserException {
		// ZhiyueModel uses this for every single-object answer: build params, clips, user,
		// vendors, like results, cover and version.
		return JsonParser.getValueEx(content, type);
	}
}
