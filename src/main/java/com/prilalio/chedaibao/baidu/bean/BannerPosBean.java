/*
 * Serializable holder for one splash-screen ad, with private fields and accessors. delary and flag
 * have setters only, and isshow is stored as an int.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

/**
 * 启动页广告（holidayimg 接口 result）
 */
public class BannerPosBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String adid;
	private String imgurl;
	private String clickurl;
	private String startdate;
	private String enddate;
	private int isshow;
	private String delary;
	private String flag;

	public String getAdid() {
		return adid;
	}

	public void setAdid(String adid) {
		this.adid = adid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getClickurl() {
		return clickurl;
	}

	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public int getIsshow() {
		return isshow;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	/**
	 * Write-only: this class has no getter for delary or for flag.
	 */
	public void setDelary(String delary) {
		this.delary = delary;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
