package com.dormevio.zhiyue.android.model.meta.push;

public class PushVO {
	private String pid;
	private String aid;
	private String msg;

	public PushVO() {
	}

	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getAid() { return aid; }
	public void setAid(String aid) { this.aid = aid; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
}
