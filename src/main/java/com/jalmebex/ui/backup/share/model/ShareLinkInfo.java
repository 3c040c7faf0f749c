/*
 * Plain holder pairing a share link with its code; both start null and are not checked.
 */
package com.jalmebex.ui.backup.share.model;

/**
 * 分享链接信息
 */
public class ShareLinkInfo {

	private String link;
	private String code;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
