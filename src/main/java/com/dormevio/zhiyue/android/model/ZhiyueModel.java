/*
 * Talks to the content server over HttpURLConnection on the calling thread and keeps some answers
 * in volatile fields. Every call goes through get or post, then request, then open: open checks
 * SystemManagers.netWorkable, connects with 10 s timeouts, writes any body, and turns a status of
 * 400 or more, other than 404, into HttpException. request reads the body as UTF-8, or returns
 * null for 404. MetaParser turns bodies into objects, and ArticleBuilder turns feed entries into
 * Articles using the screen width. buildParam is filled lazily; clips, user and vendors are filled
 * by their load methods.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.model.meta.version.AppVersion;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.IOUtils;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;

import org.apache.http.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The content server's client (on the calling thread) and the in-memory cache the menu reads.
 */
public class ZhiyueModel {
	private static final String TAG = "ZhiyueModel";
	/**
	 * Sent as size with every feed request.
	 */
	public static final int PAGE_SIZE = 10;
	/**
	 * In milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 10000;

	final SystemManagers systemManagers;
	/**
	 * Read from R.string.app and sent with the build request.
	 */
	final String appId;
	final MetaParser metaParser = new MetaParser(new JsonParser());
	final ArticleAbstractTransform articleAbstractTransform = new ArticleAbstractTransform();
	final HtmlParserImpl htmlParserImpl = new HtmlParserImpl();

	/**
	 * Volatile so answers stored by a worker thread are seen by the UI thread.
	 */
	volatile BuildParam buildParam;
	volatile ClipMetaList appClips;
	volatile Vendors vendors;
	volatile User user;

	public ZhiyueModel(Context context, SystemManagers systemManagers) {
		this.systemManagers = systemManagers;
		this.appId = context.getString(R.string.app);
		// Sets the process-wide default, so the last model created decides the address used when
		// the property is not set.
		ZhiyueUrl.setDefaultServer(context.getString(R.string.server_url));
	}

	public String getServerUrl() {
		return ZhiyueUrl.server();
	}

	/**
	 * Fetched once and kept; an unreachable server or an error answer gives DataParserException.
	 */
	public BuildParam buildParam() throws DataParserException {
		// Both a network failure and an HTTP error are rethrown as DataParserException, so callers
		// handle only one type.
		if (buildParam == null) {
			try {
				buildParam = metaParser.to(get("/build?app=" + appId), BuildParam.class);
			} catch (NetworkUnusableException e) {
				throw new DataParserException("server unreachable", e);
			} catch (HttpException e) {
				throw new DataParserException("build params unavailable", e);
			}
		}
		return buildParam;
	}

	/**
	 * The pushes waiting on the server; the server hands each out once.
	 */
	public List<PushVO> getPush() throws HttpException, DataParserException {
		try {
			// Here a network failure is turned into HttpException, unlike in buildParam.
			return metaParser.toPushList(get("/push"));
		} catch (NetworkUnusableException e) {
			throw new HttpException("server unreachable", e);
		}
	}

	/**
	 * The article's JSON as the server sends it, null when the server does not know the id.
	 */
	public String getArticleJson(String articleId) throws NetworkUnusableException, HttpException, DataParserException {
		// The id is URL-encoded; a null id is sent as an empty value.
		return get("/article?id=" + encode(articleId));
	}

	public VoArticleDetail parseArticle(String json) throws DataParserException {
		return metaParser.to(json, VoArticleDetail.class);
	}

	public Article makeArticle(VoArticleDetail detail) throws Exception {
		// The width passed is the display's current width in pixels.
		return ArticleBuilder.make(detail, articleAbstractTransform, htmlParserImpl, getMaxWidth());
	}

	/**
	 * One page of a feed from offset; empty past the end.
	 */
	public List<CardMetaAtom> getFeed(IReLoadableMainActivity.DataType type, String clipId, int offset)
			throws NetworkUnusableException, HttpException, DataParserException {
		// For USER_FEED, no clip and offset 20 the path is
		// "/feed?type=USER_FEED&offset=20&size=10".
		String path = "/feed?type=" + type.name() + "&offset=" + offset + "&size=" + PAGE_SIZE
				+ (clipId == null ? "" : "&clip=" + encode(clipId));
		List<CardMetaAtom> atoms = new ArrayList<CardMetaAtom>();
		for (VoArticleDetail detail : metaParser.toArticleList(get(path))) {
			Article article;
			try {
				article = makeArticle(detail);
			} catch (Exception e) {
				// One article that cannot be built fails the whole page, naming that article's id.
				throw new DataParserException("article " + detail.getId(), e);
			}
			// Each card is keyed by the article's item id and carries the clip named in the
			// detail.
			atoms.add(new CardMetaAtom(article.getItemId(), article, new Clip(detail.getClipId(), detail.getClipName())));
		}
		return atoms;
	}

	public ClipMetaList getAppClips() {
		return appClips;
	}

	public ClipMetaList loadAppClips(ContentProviderTemplateMethod.ExcuteType type)
			throws NetworkUnusableException, HttpException, DataParserException {
		ClipMetaList clips = appClips;
		// LOCAL_FIRST returns a filled cache; REMOTE_FIRST, or an empty cache, always fetches and
		// replaces it.
		if (type == ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST && clips != null) {
			return clips;
		}
		appClips = clips = metaParser.to(get("/clips"), ClipMetaList.class);
		return clips;
	}

	/**
	 * Refetches the clips into the cache; true when they differ from the cached ones.
	 */
	public boolean checkAndUpdateAppClips() {
		try {
			// Compares serialized JSON; old is null before any load, so a first successful load
			// always counts as a change.
			String old = appClips == null ? null : JsonWriter.writeValue(appClips);
			ClipMetaList clips = loadAppClips(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
			return !JsonWriter.writeValue(clips).equals(old);
		} catch (Exception e) {
			// Any failure is logged and reported as no change.
			Log.d(TAG, "checkAndUpdateAppClips " + e);
			return false;
		}
	}

	public Vendors getVendors() {
		return vendors;
	}

	public User getUser() {
		return user;
	}

	public void loadVendorsAndUser() throws NetworkUnusableException, HttpException, DataParserException {
		// A 404 on user clears the user to null. A 404 on vendors gives an empty Vendors, so
		// getVendors is not null after a load that succeeds. If the vendors request fails, the new
		// user is already stored while vendors keeps its old value.
		String json = get("/user");
		user = json == null ? null : metaParser.to(json, User.class);
		json = get("/vendors");
		vendors = json == null ? new Vendors() : metaParser.to(json, Vendors.class);
	}

	public ArticleStat like(String articleId, boolean like, boolean autoShare)
			throws NetworkUnusableException, HttpException, DataParserException {
		// like=true and autoShare=false give "/like?id=…&like=1&share=0", posted with an empty
		// body.
		return metaParser.to(post("/like?id=" + encode(articleId) + "&like=" + (like ? 1 : 0)
				+ "&share=" + (autoShare ? 1 : 0), null), ArticleStat.class);
	}

	public void viewArticle(String source, String clipId, String articleId)
			throws NetworkUnusableException, HttpException, DataParserException {
		// POSTs with an empty body and ignores the answer.
		post("/view?id=" + encode(articleId) + "&clip=" + encode(clipId) + "&source=" + encode(source), null);
	}

	public void share(String articleId, String text, String imageUrl) throws NetworkUnusableException, HttpException, DataParserException {
		// The share text goes as the plain-text body; a null text is sent as an empty body.
		post("/share?id=" + encode(articleId) + (imageUrl == null ? "" : "&image=" + encode(imageUrl)), text);
	}

	public CoverMeta getCover() throws NetworkUnusableException, HttpException, DataParserException {
		String json = get("/cover");
		// A 404 means there is no cover and gives null.
		return json == null ? null : metaParser.to(json, CoverMeta.class);
	}

	public AppVersion getNewestVersion() throws NetworkUnusableException, HttpException, DataParserException {
		return metaParser.to(get("/version"), AppVersion.class);
	}

	public File downloadApk(String url, File dir) throws NetworkUnusableException, HttpException, DataParserException {
		// The name is the last path segment with all characters other than letters, digits,
		// underscore, dot and hyphen removed. ".../app-2.1.apk" keeps "app-2.1.apk", while
		// ".../app-2.1.apk?v=3" becomes "app-2.1.apkv3" and falls back to "update.apk".
		String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^\\w.-]", "");
		return download(url, new File(dir, name.endsWith(".apk") ? name : "update.apk"));
	}

	/**
	 * Saves the URL's content into file through a ".part" file of its own, so a file that exists is whole.
	 */
	public File download(String url, File file) throws NetworkUnusableException, HttpException {
		HttpURLConnection conn = open(url, "GET", null);
		try {
			// open lets 404 through, so this check rejects it along with every other status but
			// 200.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// Makes sure the target directory exists before the part file is created in it.
			file.getParentFile().mkdirs();
			// createTempFile picks a unique name in the target's own directory, so the rename
			// stays within one file system and two downloads never share a part file.
			File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				IOUtils.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			// A failed rename is reported like a failed download.
			if (!part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
			return file;
		} catch (IOException e) {
			throw new NetworkUnusableException("download failed: " + url, e);
		} finally {
			conn.disconnect();
		}
	}

	public int getMaxWidth() {
		return systemManagers.getDisplayMetrics().widthPixels;
	}

	public ArticleAbstractTransform getArticleAbstractTransform() {
		return articleAbstractTransform;
	}

	public HtmlParserImpl getHtmlParserImpl() {
		return htmlParserImpl;
	}

	private String get(String path) throws NetworkUnusableException, HttpException {
		return request("GET", path, null);
	}

	private String post(String path, String body) throws NetworkUnusableException, HttpException {
		// A POST always carries a body, empty when none is given, so open always enables output
		// for it.
		return request("POST", path, body == null ? "" : body);
	}

	/**
	 * The answer's body, or null when the server answers 404.
	 */
	private String request(String method, String path, String body) throws NetworkUnusableException, HttpException {
		// The server address is read on every request, so a changed property applies to the next
		// call.
		HttpURLConnection conn = open(getServerUrl() + path, method, body);
		try {
			// Any other status reaching here is below 400, because open has already thrown for the
			// rest.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			// The whole body is read as UTF-8, whatever charset the response declares.
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} catch (IOException e) {
			throw new NetworkUnusableException(method + " " + path + " failed", e);
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url, String method, String body) throws NetworkUnusableException, HttpException {
		// Checked before any connection is made, so no request is attempted without a usable
		// network.
		if (!systemManagers.netWorkable()) {
			throw new NetworkUnusableException("network unusable");
		}
		HttpURLConnection conn = null;
		int status;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				// The body must be written before the status is read.
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Reading the status sends the request; a refused connection or a timeout lands in the
			// catch.
			status = conn.getResponseCode();
		} catch (IOException e) {
			// conn stays null when building the URL or opening the connection failed.
			if (conn != null) {
				conn.disconnect();
			}
			throw new NetworkUnusableException("server unreachable: " + url, e);
		}
		// A 500 becomes HttpException; 404 and statuses below 400 are returned for the caller to
		// decide.
		if (status >= 400 && status != HttpURLConnection.HTTP_NOT_FOUND) {
			conn.disconnect();
			throw new HttpException("HTTP " + status + " " + url);
		}
		return conn;
	}

	private static String encode(String s) {
		try {
			// Null becomes an empty string; "a b&c" becomes "a+b%26c". UTF-8 is always supported,
			// so the fallback in the catch is not reached in practice.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
