/*
 * Offers a two-item share dialog for one ShareInfo. The first item posts through the model on a
 * background task after making sure vendor data is loaded; when no binding exists it hands the
 * ShareInfo to the optional callback instead. The second item starts the system chooser with a
 * plain-text intent, switching to an image intent when the picture's local file already exists.
 * The background result reaches the main thread as a string resource id, with 0 meaning not bound.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;

import java.io.File;

/**
 * The share dialog: to Weibo through the server (when this user has bound Weibo) with the picture's
 * URL, or to another app with the title, the link and the picture once it has been downloaded.
 */
public class ShareAction {
	private static final String TAG = "ShareAction";

	/**
	 * Called on the main thread with the ShareInfo that was not posted because the vendors report
	 * no binding.
	 */
	public interface WeiboNotBindOnShareCallback {
		void onNotBind(ShareInfo shareInfo);
	}

	private final Context context;
	private final ShareInfo shareInfo;
	private final ZhiyueModel zhiyueModel;
	private final ArticleContentTransform transform;
	private WeiboNotBindOnShareCallback weiboNotBindOnShareCallback;

	public ShareAction(Context context, ShareInfo shareInfo, ZhiyueScopedImageFetcher imageFetcher, ZhiyueModel zhiyueModel, ArticleContentTransform transform) {
		this.context = context;
		this.shareInfo = shareInfo;
		this.zhiyueModel = zhiyueModel;
		this.transform = transform;
	}

	public void setWeiboNotBindOnShareCallback(WeiboNotBindOnShareCallback callback) {
		this.weiboNotBindOnShareCallback = callback;
	}

	public AlertDialog getDialog() {
		String[] items = { context.getString(R.string.article_share_weibo), context.getString(R.string.article_share_other) };
		return new AlertDialog.Builder(context).setTitle(R.string.article_share_title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first item, the Weibo entry; any other index shares to
						// other apps.
						if (which == 0)
							shareToWeibo();
						else
							shareToOther();
					}
				}).create();
	}

	private String getText() {
		// A blank share text falls back to the title, and the link is always appended after one
		// space. Example: blank text, title T and url U give "T U".
		String text = StringUtils.isBlank(shareInfo.getShareText()) ? shareInfo.getTitle() : shareInfo.getShareText();
		return text + " " + shareInfo.getUrl();
	}

	private void shareToOther() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, shareInfo.getTitle() + " " + shareInfo.getUrl());
		// The local file name is derived from the image URL by the transform; the picture is
		// attached only if that file is already on disk, since nothing here downloads it.
		File image = shareInfo.getImageUrl() == null ? null : new File(transform.getLocalImageFileName(shareInfo.getImageUrl()));
		if (image != null && image.exists()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		}
		context.startActivity(Intent.createChooser(send, context.getString(R.string.article_share_other)));
	}

	private void shareToWeibo() {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				try {
					// Vendors are loaded on first use; if they are still null afterwards the share
					// is treated as not bound and nothing is posted.
					if (zhiyueModel.getVendors() == null)
						zhiyueModel.loadVendorsAndUser();
					Vendors vendors = zhiyueModel.getVendors();
					if (vendors == null || !vendors.hasBinded())
						return 0;
					zhiyueModel.share(shareInfo.getArticleId(), getText(), shareInfo.getImageUrl());
					return R.string.article_share_done;
				} catch (Exception e) {
					Log.w(TAG, "share failed: " + e);
					return R.string.article_share_failed;
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 0) {
					if (weiboNotBindOnShareCallback != null)
						weiboNotBindOnShareCallback.onNotBind(shareInfo);
				} else
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}
}
