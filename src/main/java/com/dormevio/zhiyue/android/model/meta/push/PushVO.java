/*
 * Holds a push message's pid, aid and msg strings behind getters only.
 */
package com.dormevio.zhiyue.android.model.meta.push;

public class PushVO {
	private String pid;
	private String aid;
	private String msg;

	public String getPid() { return pid; }
	public String getAid() { return aid; }
	public String getMsg() { return msg; }
}
