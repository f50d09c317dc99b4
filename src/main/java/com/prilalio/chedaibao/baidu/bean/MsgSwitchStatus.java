/*
 * Holds ten int flags, one per message category, that are each 1 when built through the no-arg
 * constructor. The class is Serializable and Cloneable, and because every field is a primitive,
 * clone yields a fully independent copy. equals and hashCode both read all ten flags, so two
 * statuses with the same flags match and hash alike in sets and maps.
 */
package com.prilalio.chedaibao.baidu.bean;

import java.io.Serializable;

public class MsgSwitchStatus implements Serializable,Cloneable {

	/**
	 * Arguments map one-to-one onto the fields in declaration order, so swapping two ints here
	 * silently assigns the wrong categories.
	 */
	public MsgSwitchStatus(int startmsg, int offlinemsg, int obdmsg,
			int lowpowermsg, int areamsg, int shockmsg, int othermsg,
			int fourservicemsg, int notifiermsg, int sysmsg) {
		super();
		this.startmsg = startmsg;
		this.offlinemsg = offlinemsg;
		this.obdmsg = obdmsg;
		this.lowpowermsg = lowpowermsg;
		this.areamsg = areamsg;
		this.shockmsg = shockmsg;
		this.othermsg = othermsg;
		this.fourservicemsg = fourservicemsg;
		this.notifiermsg = notifiermsg;
		this.sysmsg = sysmsg;
	}

	/**
	 * Leaves every flag at its field initializer value of 1.
	 */
	public MsgSwitchStatus() {
		super();
	}

	private static final long serialVersionUID = 2930976389077764216L;

	/**
	 * Each flag is a plain int; no range is enforced, and the setters accept any value.
	 */
	private int startmsg=1;//启动服务消息
	private int offlinemsg=1;//断电消息
	private int obdmsg=1;//车码消息
	private int lowpowermsg=1;//低电消息
	private int areamsg=1;//区域消息
	private int shockmsg=1;//震动消息
	private int othermsg=1;//其他消息
	private int fourservicemsg=1;//四项服务消息
	private int notifiermsg=1;//通知消息
	private int sysmsg=1;//系统消息

	@Override
	public Object clone() {
		MsgSwitchStatus msgSwitchStatus = null;
		try {
			msgSwitchStatus = (MsgSwitchStatus) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return msgSwitchStatus;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MsgSwitchStatus other = (MsgSwitchStatus) obj;
		if (areamsg != other.areamsg)
			return false;
		if (fourservicemsg != other.fourservicemsg)
			return false;
		if (lowpowermsg != other.lowpowermsg)
			return false;
		if (notifiermsg != other.notifiermsg)
			return false;
		if (obdmsg != other.obdmsg)
			return false;
		if (offlinemsg != other.offlinemsg)
			return false;
		if (othermsg != other.othermsg)
			return false;
		if (shockmsg != other.shockmsg)
			return false;
		if (startmsg != other.startmsg)
			return false;
		if (sysmsg != other.sysmsg)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + areamsg;
		result = prime * result + fourservicemsg;
		result = prime * result + lowpowermsg;
		result = prime * result + notifiermsg;
		result = prime * result + obdmsg;
		result = prime * result + offlinemsg;
		result = prime * result + othermsg;
		result = prime * result + shockmsg;
		result = prime * result + startmsg;
		result = prime * result + sysmsg;
		return result;
	}

	public int getStartmsg() {
		return startmsg;
	}
	public void setStartmsg(int startmsg) {
		this.startmsg = startmsg;
	}


	public int getOfflinemsg() {
		return offlinemsg;
	}
	public void setOfflinemsg(int offlinemsg) {
		this.offlinemsg = offlinemsg;
	}


	public int getObdmsg() {
		return obdmsg;
	}
	public void setObdmsg(int obdmsg) {
		this.obdmsg = obdmsg;
	}


	public int getLowpowermsg() {
		return lowpowermsg;
	}
	public void setLowpowermsg(int lowpowermsg) {
		this.lowpowermsg = lowpowermsg;
	}


	public int getAreamsg() {
		return areamsg;
	}
	public void setAreamsg(int areamsg) {
		this.areamsg = areamsg;
	}


	public int getShockmsg() {
		return shockmsg;
	}
	public void setShockmsg(int shockmsg) {
		this.shockmsg = shockmsg;
	}


	public int getOthermsg() {
		return othermsg;
	}
	public void setOthermsg(int othermsg) {
		this.othermsg = othermsg;
	}


	public int getFourservicemsg() {
		return fourservicemsg;
	}
	public void setFourservicemsg(int fourservicemsg) {
		this.fourservicemsg = fourservicemsg;
	}


	public int getNotifiermsg() {
		return notifiermsg;
	}
	public void setNotifiermsg(int notifiermsg) {
		this.notifiermsg = notifiermsg;
	}


	public int getSysmsg() {
		return sysmsg;
	}
	public void setSysmsg(int sysmsg) {
		this.sysmsg = sysmsg;
	}

}
