/*
 * Fetches an article's JSON through ZhiyueModel and parses it into a VoArticleDetail as two
 * separate calls, so a caller fetches, checks for null, and only then parses.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Log;

public class ArticleInfoLoader {

    private static final String TAG = "ArticleInfoLoader";

    ZhiyueModel zhiyueModel;

    public ArticleInfoLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * Any exception is logged and turned into null, so null here means the fetch failed.
     */
    public String getArticleJson(String articleId) {
        try {
            return zhiyueModel.getArticleJson(articleId);
        } catch (Exception e) {
            Log.e(TAG, "load article " + articleId + " failed", e);
            return null;
        }
    }

    /**
     * Unlike the fetch, a parse failure reaches the caller as DataParserException.
     */
    public VoArticleDetail loadArticle(String articleJson) throws DataParserException {
        return zhiyueModel.parseArticle(articleJson);
    }

}
