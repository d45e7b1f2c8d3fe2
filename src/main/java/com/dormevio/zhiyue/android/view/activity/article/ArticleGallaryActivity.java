/*
 * Shows an article's images as a swipeable pager on top of the base article screen, with a "n /
 * total" header that follows the selected page. The selected index, kept in currentIndex and saved
 * across recreation, picks the image to share and the one to save to the device gallery. Each page
 * loads its image through the shared fetcher and may show a label that opens the first attached
 * link in a browser or dials it. Page bitmaps are recycled when a page is removed and when the
 * activity is destroyed.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ArticleLink;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.utils.MD5String;
import com.dormevio.zhiyue.android.utils.ViewUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageWorker;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Shares the image under the current pager page.
 */
public class ArticleGallaryActivity extends ArticleActivityFrame {

	private DisplayMetrics displayMetrics;
	private final static String TAG = "ArticleGallaryActivity";
	/**
	 * Bundle key for the selected page, written before the base class saves the card.
	 */
	private final static String BUNDLE_PAGER_INDEX = "bundle_pager_index";
	private ViewPager gallaryPager;
	private List<ImageInfo> imageInfos;
	/**
	 * Zero-based page index, updated by the page listener; drives the header, share image and save
	 * target.
	 */
	private int currentIndex = 0;
	/**
	 * Header pattern, e.g. index 2 of 5 images gives "3 / 5".
	 */
	private final static String titleFromat = "%1$d / %2$d";

	@Override
	protected int getShareImageIndex() {
		return currentIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class has already called finish for missing data.
		if (curAtom == null)
			return;

		setContentView(R.layout.article_gallary);

		super.initSlidingMenu();

		// 允许滚动
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		setOldLikeStat(getArticle().getUserStat().getLiked());

		imageInfos = getArticle().getContent().getImageInfos();

		// imageInfos must be set before this, because the header shows its size.
		setTitleView(currentIndex);
		footer = new FooterView();
		initFooter();

		TextView title = (TextView) findViewById(R.id.article_gallary_footer_title);
		title.setText(getArticle().getTitle());

		gallaryPager = (ViewPager) findViewById(R.id.gallary_pager);
		gallaryPager.setAdapter(new GallaryPagerAdapter());
		gallaryPager.setOnPageChangeListener(new GallaryPageChangeListener());
		displayMetrics = zhiyueApplication.getDisplayMetrics();

		// The listener is set before restoring, so moving to the saved page also updates
		// currentIndex and the header through onPageSelected.
		if (savedInstanceState != null) {
			gallaryPager.setCurrentItem(savedInstanceState.getInt(BUNDLE_PAGER_INDEX));
		}

	}

	@Override
	protected void onDestroy() {
		// Recycles bitmaps in the pager's remaining image views before the base teardown.
		ImageWorker.recycleImageViewChilds(gallaryPager);
		super.onDestroy();
	}

	private void setTitleView(int index) {
		// HeaderTitle
		setTitleView(String.format(titleFromat, index + 1, imageInfos.size()));
	}

	private class GallaryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageInfos.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so a data-set change rebuilds all pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh. Its image loads asynchronously, and the callback
			// ignores a null bitmap so the view keeps whatever it showed before.
			View item = inflater.inflate(R.layout.article_gallary_item, null);

			ImageInfo imageInfo = imageInfos.get(position);
			String imageUrl = articleContentTransform.getImageUrl(imageInfo.getImageId(), imageInfo);

			final ImageView imageView = (ImageView) item.findViewById(R.id.img);
			ImageWorker.ImageQuery.DefaultCallback callback = new ImageWorker.ImageQuery.DefaultCallback(displayMetrics, new ImageWorker.ImageQuery.Callback() {
				@Override
				public void handle(ImageWorker.ImageQuery iq, Bitmap bitmap) {
					if (bitmap != null)
						imageView.setImageBitmap(bitmap);
				}
			});

			imageFetcher.loadImageByUrl(imageUrl, imageView, callback);

			((TextView) item.findViewById(R.id.title)).setText(getArticle().getTitle());

			((TextView) item.findViewById(R.id.text)).setText(imageInfo.getDesc());

			TextView taoButton = (TextView) item.findViewById(R.id.label_taobao_tag);
			// The link label appears only in portrait when the image has at least one link, and it
			// uses only the first link.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && imageInfo.getLinks() != null && imageInfo.getLinks().size() > 0) {
				taoButton.setVisibility(View.VISIBLE);
				final ArticleLink articleLink = imageInfo.getLinks().get(0);
				taoButton.setText(articleLink.getDesc());
				taoButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type 1 opens the target in the internal browser, type 0 dials it as a
						// tel: URI, and any other type does nothing.
						switch (articleLink.getType()) {
						case 1:
							InternalBrowserFactory.start(ArticleGallaryActivity.this, " ", articleLink.getTarget(), false, true, null);
							break;
						case 0:
							ViewUtils.startTelephone(ArticleGallaryActivity.this, "tel:" + articleLink.getTarget());
						}
					}
				});

			} else {
				taoButton.setVisibility(View.GONE);
			}

			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Frees the page's bitmaps before detaching it from the pager.
			ImageWorker.recycleImageViewChilds((View) object);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return view == object;
		}

	}

	protected class FooterView extends FooterViewBase {
		ImageButton saveButton;

		FooterView() {
			super();
			setNeedLikeAndShare(true);
			// Looked up inside the footer view; saving is handled by onSaveClick.
			saveButton = (ImageButton) footer.findViewById(R.id.footer_save);
		}
	}

	private class GallaryPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Keeps the index used by share, save and state saving in step with the visible page.
			currentIndex = index;
			setTitleView(currentIndex);
		}

	}

	public void onSaveClick(View v) {
		onSave();
	}

	public void onFinishClick(View v) {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void onSave() {
		// Saves the cached copy of the current image. If no local file name resolves, nothing
		// happens; if the file is absent, the user is told it has not downloaded yet.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ImageInfo imageInfo = imageInfos.get(currentIndex);
			String imageUrl = articleContentTransform.getImageUrl(imageInfo.getImageId(), imageInfo);

			String srcFilename = articleContentTransform.getLocalImageFileName(imageUrl);
			if (srcFilename != null) {
				File srcFile = new File(srcFilename);
				if (!srcFile.exists()) {
					notice("图片暂未下载成功");
				} else {
					String title;
					// this.title holds the header text, so page index 2 of 5 is saved as "3 /
					// 5_2". Without a title, an MD5 of the URL and index is used, or the bare
					// index if hashing gives null.
					if (this.title != null)
						title = this.title + "_" + currentIndex;
					else {
						title = MD5String.getMD5(imageUrl+"_"+currentIndex);
						if (title == null)
							title = "" + currentIndex;
					}

					String description = getString(R.string.app_name);
					try {
						// insertImage returns null on failure and throws if the source file cannot
						// be opened, which is also traced.
						if (MediaStore.Images.Media.insertImage(getContentResolver(), srcFilename, title, description) != null)
							notice("保存成功");
						else
							notice("保存失败");
					} catch (FileNotFoundException e) {
						notice("保存失败:" + e);
						ZhiyueEventTrace.foundCommonWriteIOException("copy " + srcFilename);
					}
				}
			}
		} else {
			notice("没检查到存储卡");
		}

	}

	@Override
	protected LikeView getLikeView() {
		// Valid only after onCreate has built the footer.
		return this.footer.getLikeView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(BUNDLE_PAGER_INDEX, currentIndex);
		super.onSaveInstanceState(outState);
	}
}
