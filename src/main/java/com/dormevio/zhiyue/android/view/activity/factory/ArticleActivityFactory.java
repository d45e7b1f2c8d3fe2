/*
 * Builds and launches the article screens. start and startForResult share buildIntent, which picks
 * the gallery activity when isImagesOnly is set and the regular article activity otherwise. For
 * image-only articles it returns null when there are no images or any image has a blank id, and
 * the callers then start nothing and return false. The atom is not placed in the intent: it is
 * stored in the ZhiyueBundle singleton, and only the long id that returns travels as an extra. On
 * the receiving side, getInputAtom peeks the atom back with that id and the other getInput methods
 * read the same keys.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleGallaryActivity;

import java.util.List;

public class ArticleActivityFactory {

	private static final String KEY_TITLE = "title";
	private static final String KEY_SHOW_LINK = "showLink";
	private static final String KEY_NEED_LIKE_AND_SHARE = "needLikeAndShare";
	private static final String KEY_ATOM = "atom";

	public static boolean start(Activity activity, String title,
			CardMetaAtom art, boolean needLikeAndShare, boolean showLink, boolean isImagesOnly) {
		Intent intent = buildIntent(activity, title, art, needLikeAndShare, showLink,isImagesOnly);
		if (intent == null)
			return false;
		else {
			activity.startActivity(intent);
			// The transition is applied right after launching, so it animates this launch; the
			// same pair is used by startForResult.
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
			return true;
		}
	}

	public static boolean startForResult(Activity activity, String title,
										 CardMetaAtom art, boolean needLikeAndShare, boolean showLink, boolean isImagesOnly, int requestCode) {
		Intent intent = buildIntent(activity, title, art, needLikeAndShare, showLink, isImagesOnly);
		if (intent == null)
			return false;
		else {
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
			return true;
		}
	}

	public static String getInputTitle(Intent intent) {
		return intent.getStringExtra(KEY_TITLE);
	}

	public static boolean getInputShowLink(Intent intent) {
		return intent.getBooleanExtra(KEY_SHOW_LINK, false);
	}

	public static boolean getInputNeedLikeAndShare(Intent intent) {
		return intent.getBooleanExtra(KEY_NEED_LIKE_AND_SHARE, false);
	}

	public static CardMetaAtom getInputAtom(Intent intent) {
		// If the atom extra is absent, -1 is passed to peek.
		long id = intent.getLongExtra(KEY_ATOM, -1);
		return (CardMetaAtom) ZhiyueBundle.getInstance().peek(id);
	}

	private static Intent buildIntent(Context ownerActivity, String title,
									  CardMetaAtom art, boolean needLikeAndShare, boolean showLink, boolean isImagesOnly) {
		Intent intent = null;

		if (isImagesOnly) {
			// art must be non-null here, since its article content is read before any intent
			// exists.
			List<ImageInfo> images = art.getArticle().getContent().getImageInfos();
			boolean hasImages = images != null && images.size() != 0;
			if (hasImages) {
				// every image needs an id for the gallery
				boolean allHaveIds = true;
				for (ImageInfo info : images) {
					String imageId = info.getImageId();
					if (StringUtils.isBlank(imageId)) {
						allHaveIds = false;
						break;
					}
				}

				if (!allHaveIds) {
					// intent is still null here, so callers report false and start nothing.
					return intent;
				}
			} else {
				return intent;
			}
		}

		intent = new Intent(ownerActivity, isImagesOnly ? ArticleGallaryActivity.class : ArticleActivity.class);

		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_SHOW_LINK, showLink);
		intent.putExtra(KEY_NEED_LIKE_AND_SHARE, needLikeAndShare);

		// The atom goes into the process-wide bundle and only its returned id is put in the
		// intent, so the receiver must read it back through getInputAtom.
		long id = ZhiyueBundle.getInstance().put(art);
		intent.putExtra(KEY_ATOM, id);

		return intent;
	}

}
