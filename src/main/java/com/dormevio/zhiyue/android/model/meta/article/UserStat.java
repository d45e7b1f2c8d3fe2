/*
 * Holds an int liked value and a read flag; the no-argument constructor leaves them 0 and false,
 * and the other sets liked only.
 */
package com.dormevio.zhiyue.android.model.meta.article;

public class UserStat {
	private int liked;
	private boolean readed;

	public UserStat() {
	}

	public UserStat(int liked) {
		this.liked = liked;
	}

	public int getLiked() { return liked; }
	public void setLiked(int liked) { this.liked = liked; }
	public boolean isReaded() { return readed; }
	public void setReaded(boolean readed) { this.readed = readed; }
}
