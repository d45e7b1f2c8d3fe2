/*
 * Answers app configuration questions for the rest of the app: list style, theme, name, app type,
 * feature switches, about text and ad slot. Each getter first asks for build parameters, which are
 * fetched lazily from the model and cached in a field. When none are available, it falls back to
 * string resources compiled into the app. A failed parse is logged and leaves the cache empty, so
 * the next call retries, and replacing the model does not clear a set of build parameters that is
 * already cached.
 */
package com.dormevio.zhiyue.android;

import android.content.Context;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardLink.ShowType;
import com.dormevio.zhiyue.android.utils.IOUtils;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AppParams {
	static final String TAG = "AppParams";

	final Context context;
	ZhiyueModel zhiyueModel;
	BuildParam buildParam;

	private static File aboutFile = new File(
			"file:///android_asset/raw/about.txt");

	public AppParams(final Context context, ZhiyueModel zhiyueModel) {
		this.context = context;
		this.zhiyueModel = zhiyueModel;
		this.buildParam = null;
	}

	public void setZhiyueModel(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/**
	 * Maps list style codes 0 to 4 to a show type. A build parameter code outside 0 to 4 falls
	 * through to the resource value, and an unrecognised resource value yields LIEFTPIC_LIST.
	 */
	public CardLink.ShowType showType() {
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			switch (buildParam.getListStyle()) {
			case 0:
				return ShowType.CARD;
			case 1:
				return ShowType.LIEFTPIC_LIST;
			case 2:
				return ShowType.RIGHTPIC_LIST;
			case 3:
				return ShowType.SPTOPIC;
			case 4:
				return ShowType.GRID;
			}
		}

		String listStype = context.getString(R.string.list_style);
		return listStype.equalsIgnoreCase("0") ? ShowType.CARD
				: (listStype.equalsIgnoreCase("1") ? ShowType.LIEFTPIC_LIST
						: (listStype.equalsIgnoreCase("2") ? ShowType.RIGHTPIC_LIST
								: (listStype.equalsIgnoreCase("3") ? ShowType.SPTOPIC
										: (listStype.equalsIgnoreCase("4") ? ShowType.GRID
												: ShowType.LIEFTPIC_LIST))));

	}

	public boolean needSummary() {
		boolean result = true;
		// uses the already loaded build parameters only, without loading them
		if (buildParam != null) {
			// Summaries are needed only for the card style, code 0, so a style of 1 gives false.
			result = buildParam.getListStyle() == 0;
		} else {
			String listStyle = context.getString(R.string.list_style);
			result = listStyle != null && listStyle.equalsIgnoreCase("0");
		}
		return result;
	}

	public String theme() {
		BuildParam buildParam = buildParam();
		String theme = null;
		if (buildParam != null) {
			theme = buildParam.getTheme();
		} else {
			theme = context.getString(R.string.theme);
		}

		// A blank theme from either source becomes the default grey_st01.
		if (StringUtils.isBlank(theme)) {
			theme = "grey_st01";
		}
		return theme;
	}

	public boolean isVipSystem() {
		// A VIP system is exactly app type 2.
		boolean isVipSystem = (appType() == 2);
		return isVipSystem;
	}

	public String appChName() {
		String result = null;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getName();
		} else {
			result = context.getString(R.string.app_name);
		}
		return result;
	}

	public int appType() {
		int appType = -1;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			appType = buildParam.getAppType();
		} else {
			String apptype = context.getString(R.string.app_type);
			// Integer.parseInt throws NumberFormatException if the resource text is not an
			// integer.
			appType = Integer.parseInt(apptype);
		}
		return appType;
	}

	/**
	 * Build parameter flags count as on only when equal to 1, so a value of 2 gives false.
	 */
	public boolean userUpload() {
		boolean result = true;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getUserUpload() == 1;
		} else {
			result = string2Boolean(R.string.user_upload);

		}
		return result;
	}

	public boolean isFull() {
		boolean result = false;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getFull() == 1;
		} else {
			result = string2Boolean(R.string.full);

		}
		return result;
	}

	public boolean needPost() {
		boolean result = true;
		int appType = appType();
		// Types 0 and 2 read the contribution flag, type 1 keeps the default true, and any other
		// type returns false.
		switch (appType) {
		case 0:
		case 2:
			BuildParam buildParam = buildParam();
			if (buildParam != null) {
				result = buildParam.getContrib() == 1;
			} else {
				result = string2Boolean(R.string.need_post);
			}
			break;
		case 1:
			break;
		default:
			result = false;
		}
		return result;
	}
	
	public boolean defaultAutoShare() {
		boolean result = true;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getDefaultShare() == 1;
		} else {
			result = string2Boolean(R.string.autoshare);

		}
		return result;
	}

	public boolean needPush() {
		boolean result = true;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getPush() == 1;
		} else {
			result = string2Boolean(R.string.need_push);

		}
		return result;
	}

	public String getAbout(Context context) {
		String about = "";
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			about = buildParam.getIntro();
		} else {
			// Without build parameters, the bundled raw/about.txt asset is read as UTF-8, and a
			// read error leaves the result as the empty string.
			InputStream in = null;
			try {
				in = context.getAssets().open("raw/about.txt");
				about = IOUtils.toString(in, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even after a failed read, and errors from
				// close are ignored.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}

		return about;
	}
	
	public boolean needAd() {
		boolean result = true;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			result = buildParam.getAd() == 1;
		} else {
			result = string2Boolean(R.string.need_ad);
		}
		return result;
	}
	public String slotId() {
		String slot = null;
		BuildParam buildParam = buildParam();
		if (buildParam != null) {
			slot = buildParam.getAdSlot();
		}
		// A blank ad slot from the build parameters also falls back to the slot_id resource, not
		// only a missing parameter set.
		if (StringUtils.isBlank(slot)) {
			slot = context.getString(R.string.slot_id);
		}
		return slot;
	}
	
	public boolean needCover() {
		BuildParam buildParam = buildParam();
		boolean result = false;
		if (buildParam != null) {
			Log.d(TAG, "buildParam IS NOT NULL, buildParam.getHideCover() = " + buildParam.getHideCover());
			// The cover is shown when the hide flag is 0, so this flag reads the opposite way from
			// the other switches.
			result = buildParam.getHideCover() == 0;
		} else {
			result = string2Boolean(R.string.need_cover);

		}
		return result;
	}

	/**
	 * Only a case-insensitive "true" counts as true, so "1" or "yes" give false.
	 */
	private boolean string2Boolean(int strId) {
		final String string = context.getString(strId);
		return string != null && string.equalsIgnoreCase("true");
	}

	private BuildParam buildParam() {
		// With no model, whatever is cached is returned, possibly null, and callers then use
		// resources.
		if (buildParam == null && zhiyueModel != null) {
			try {
				buildParam = zhiyueModel.buildParam();
			} catch (DataParserException e) {
				Log.d(TAG, "buildParam() " + e.getMessage());
			}
		}
		return buildParam;
	}
}
