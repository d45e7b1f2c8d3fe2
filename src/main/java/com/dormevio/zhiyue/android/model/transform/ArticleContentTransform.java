/*
 * Builds server image URLs from an image id, and maps each URL to a cache file in cacheDir named
 * by its MD5.
 */
package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.MD5String;

import java.io.File;

/**
 * Where an article's pictures are: on the server by image id, and in the local cache by URL.
 */
public class ArticleContentTransform {
	final File cacheDir;

	public ArticleContentTransform(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * The result depends only on the server base and imageId, e.g. base + "/img/" + "abc".
	 */
	public String getImageUrl(String imageId, ImageInfo info) {
		return ZhiyueUrl.server() + "/img/" + imageId;
	}

	public String getLocalImageFileName(String url) {
		// A null url or a failed hash both give null, so callers must handle null; the same URL
		// always maps to the same 32-hex-digit file name under cacheDir.
		String md5 = url == null ? null : MD5String.getMD5(url);
		return md5 == null ? null : new File(cacheDir, md5).getPath();
	}
}
