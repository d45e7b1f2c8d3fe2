/*
 * Base screen for showing one article card: it restores the card from saved state or the launching
 * intent, records a view once per unread article, and routes like, share and comment taps to their
 * helpers. Subclasses must set the layout, build a FooterViewBase after it, and then call
 * initFooter. The like state captured at open time is compared in finish so the caller learns
 * whether it changed. The shared image fetcher is paused and resumed with the activity lifecycle,
 * and an optional left sliding menu closes the screen when opened.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.SettingSNSConnectionActivity;
import com.dormevio.zhiyue.android.view.activity.article.commentview.CommentWidget;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeViewController;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.CommentActivityFactory;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * Subclasses supply the like view that like taps update and the image index used when sharing.
 */
public abstract class ArticleActivityFrame extends FrameActivityBase {
	/**
	 * Result code set in finish when the liked value differs from the one captured at open.
	 */
	public final static int MODIFY_LIKED = 1;
	/**
	 * Bundle key under which onSaveInstanceState stores curAtom as JSON and onCreate reads it
	 * back.
	 */
	protected final static String BOUNDLE_ATOM = "atom";

	protected boolean needLikeAndShare;
	protected boolean showLink;
	protected String title;
	protected ZhiyueModel zhiyueModel;
	protected ZhiyueApplication zhiyueApplication;
	protected ArticleContentTransform articleContentTransform;
	protected FooterViewBase footer;
	protected SlidingMenu menu;

	protected abstract LikeView getLikeView();

	protected abstract int getShareImageIndex();

	/**
	 * Request codes for the SNS binding screen; startSnsBindActivity also uses them to pick which
	 * toast to show.
	 */
	protected static final int BIND_SNS_FOR_SHARE_FLAG = 1;
	protected static final int BIND_SNS_FOR_LIKE_FLAG = 3;
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleActivityFrame";

	/**
	 * Liked value captured at open; finish compares the current value against it.
	 */
	protected int oldLikeStat;
	protected ZhiyueScopedImageFetcher imageFetcher;
	protected LayoutInflater inflater;
	/**
	 * Stays null only when onCreate had no usable card and called finish, so subclasses must
	 * return early when they see null.
	 */
	protected CardMetaAtom curAtom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zhiyueApplication = (ZhiyueApplication) getApplication();
		zhiyueModel = zhiyueApplication.getZhiyueModel();
		inflater = getLayoutInflater();
		ZhiyueEventTrace.viewArticle(this);
		imageFetcher = zhiyueApplication.createScopedImageFetcher();
		articleContentTransform = zhiyueApplication.getArticleContentTransform();

		final Intent intent = getIntent();
		needLikeAndShare = ArticleActivityFactory.getInputNeedLikeAndShare(intent);
		showLink = ArticleActivityFactory.getInputShowLink(intent);

		// Saved state wins over the intent so a recreated screen keeps changes such as the read
		// flag; if the JSON cannot be parsed, the intent's card is used instead.
		if (savedInstanceState != null) {
			String atomStr = savedInstanceState.getString(BOUNDLE_ATOM);
			try {
				curAtom = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), atomStr, CardMetaAtom.class);
			} catch (DataParserException e) {
				e.printStackTrace();
				curAtom = ArticleActivityFactory.getInputAtom(intent);
			}
		} else {
			curAtom = ArticleActivityFactory.getInputAtom(intent);
		}

		// Every later method reads the article through curAtom, so the screen closes instead of
		// running with no data.
		if (curAtom == null) {
			// 文章数据不完整
			notice("文章数据不完整");
			finish();
		} else {
			// 记录OLD点赞信息
			setOldLikeStat(curAtom.getArticle().getUserStat().getLiked());

			Article article = curAtom.getArticle();
			UserStat userStat = article.getUserStat();
			// 标记为已读状态
			if (!userStat.isReaded()) {
				Clip clip = curAtom.getClip();
				if (clip != null) {
					// 计数增加 +1
					new ViewArticleCommiter("c", clip.getId(), article.getId(), zhiyueModel).execute();
				}
			}
			userStat.setReaded(true);
		}
	}

	/**
	 * Needs footer to be built first. A liked value of 1 marks the view as liked, -1 leaves the
	 * view untouched, and any other value resets it.
	 */
	protected void initFooter() {
		UserStat stat = getArticle().getUserStat();
		if (stat.getLiked() == 1)
			footer.setLiked();
		else if (stat.getLiked() != -1)
			footer.reset();

		ArticleStat aStat = getArticle().getStat();
		footer.setLikeCount(aStat.getLikeCount());
		footer.setCommentCount(aStat.getCommentCount());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// If JSON writing fails, nothing is stored under the key and onCreate's restore path
		// handles what it finds.
		try {
			String atomStr = JsonWriter.writeValue(curAtom);
			outState.putString(BOUNDLE_ATOM, atomStr);
		} catch (JsonFormaterException e) {
		}
		super.onSaveInstanceState(outState);
	}

	protected void setOldLikeStat(int oldLikeStat) {
		this.oldLikeStat = oldLikeStat;
	}

	@Override
	public void finish() {
		// The null check covers the early finish from onCreate. setResult must come before
		// super.finish for the caller to receive it, and the exit animation is applied after it.
		if (curAtom != null)
			if (getArticle().getUserStat().getLiked() != oldLikeStat) {
				setResult(MODIFY_LIKED);
			}
		super.finish();
		overridePendingTransition(R.anim.fade_in_with_scale, R.anim.push_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetcher's early-exit flag is cleared while the screen is visible, then set on pause
		// and its cache flushed.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}

	/**
	 * The View parameter gives these the shape used by layout onClick handlers; each delegates to
	 * the current article.
	 */
	public void onLikeClick(View v) {
		onLike(getArticle(), getLikeView());
	}

	public void onShareClick(View v) {
		onShare(getArticle());
	}

	public void onCommentClick(View v) {
		startCommentActivity(getArticle());
	}

	protected void startCommentActivity() {
		startCommentActivity(getArticle());
	}

	/**
	 * Assumes curAtom is non-null, which holds after onCreate unless the screen is already
	 * finishing.
	 */
	protected Article getArticle() {
		return curAtom.getArticle();
	}

	protected void startCommentActivity(Article article) {
		CommentActivityFactory.start(ArticleActivityFrame.this, 
				article.getComment(), article.getUserStat(), article.getId(), article.getStat());
	}

	/**
	 * The share payload carries every image plus the subclass's index. When images exist, the
	 * image at that index also sets the share image URL. If the SNS account is not bound, the
	 * callback opens the binding screen with the share request code.
	 */
	protected void onShare(Article article) {
		List<ImageInfo> images = article.getContent().getImageInfos();

		ShareInfo shareInfo = new ShareInfo("", article.getTitle(), article.getId(), article.getShareText(), getShareImageIndex(), article.getUrl(), images, null);

		// 设置图片
		if (null != images && !images.isEmpty()) {
			ImageInfo imageinfo = images.get(getShareImageIndex());
			shareInfo.setImageUrl(articleContentTransform.getImageUrl(imageinfo.getImageId(), imageinfo));
		}
		ShareAction shareAction = new ShareAction(this, shareInfo, imageFetcher, zhiyueModel, articleContentTransform);
		shareAction.setWeiboNotBindOnShareCallback(new ShareAction.WeiboNotBindOnShareCallback() {

			@Override
			public void onNotBind(ShareInfo shareInfo) {
				startSnsBindActivity(BIND_SNS_FOR_SHARE_FLAG);
			}
		});
		shareAction.getDialog().show();
	}

	/**
	 * A new controller is made for each tap, and the application's auto-share setting is passed to
	 * it.
	 */
	protected void onLike(Article article, LikeView likeView) {
		LikeViewController favoirteController = new LikeViewController(ArticleActivityFrame.this, likeView, zhiyueModel);
		boolean autoShare = zhiyueApplication.autoShare();
		favoirteController.like(article, autoShare);
	}

	/**
	 * The binding screen is started for a result using the given flag, then a toast explains why.
	 * Flags other than the two constants show no toast.
	 */
	protected void startSnsBindActivity(int flag) {
		Intent intent = new Intent(this, SettingSNSConnectionActivity.class);
		startActivityForResult(intent, flag);
		switch (flag) {
		case BIND_SNS_FOR_SHARE_FLAG:
			Toast.makeText(this, "必须先绑定微博才能分享", Toast.LENGTH_SHORT).show();
			break;
		case BIND_SNS_FOR_LIKE_FLAG:
			Toast.makeText(this, "必须先绑定微博才能喜欢", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Stores the title and also writes it into the header TextView, so the layout must contain
	 * header_title.
	 */
	protected void setTitleView(String title) {
		setTitle(title);
		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(title);
	}

	/**
	 * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence).
	 * String calls land here and only store the field, leaving the window title as it was.
	 */
	protected void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The footer field initializer runs findViewById before the constructor body, so instances
	 * must be created after setContentView.
	 */
	protected class FooterViewBase {
		protected final View footer = findViewById(R.id.footer);
		protected final LikeView likeView;
		protected final ImageButton shareButton;
		protected final CommentWidget commentView;

		public FooterViewBase() {
			super();
			likeView = new LikeView((ImageButton) footer.findViewById(R.id.btn_article_like_image), (TextView) footer.findViewById(R.id.like_num));
			shareButton = (ImageButton) footer.findViewById(R.id.footer_share);
			commentView = new CommentWidget((ImageButton) footer.findViewById(R.id.btn_article_comment_image), (TextView) findViewById(R.id.comment_num));
		}

		/**
		 * Like and share controls are shown or hidden together; GONE removes the share button from
		 * layout.
		 */
		public void setNeedLikeAndShare(boolean need) {
			if (need) {
				likeView.show();
				shareButton.setVisibility(View.VISIBLE);
			} else {
				likeView.hide();
				shareButton.setVisibility(View.GONE);
			}
		}

		public LikeView getLikeView() {
			return likeView;
		}

		public void setCommentCount(int count) {
			commentView.setCommentCount(count);
		}

		public void setLikeCount(int count) {
			likeView.setLikeCount(count);
		}

		public void setLiked() {
			likeView.setLiked();
		}

		public void reset() {
			likeView.reset();
		}

	}

	/**
	 * Call after setContentView, since the menu attaches to the content. It slides from the left
	 * over the full screen with 0.35 fade, and opening it finishes the activity, acting as
	 * swipe-to-close.
	 */
	protected void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow_sliding);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setBehindWidthRes(R.dimen.slidingmenu_return_menu_width);
		menu.setMenu(R.layout.menu_finish);
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				finish();
			}
		});
	}

}
