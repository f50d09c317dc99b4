/*
 * Lists filter and code choices, each holding a display label, a string tag and an int. The
 * alarm-type entries use the same code as both tag and int, for example PowerOff is "500201" and
 * 500201. The time-range entries pair a short tag with a day count.
 */
package com.prilalio.chedaibao.baidu.bean;

public enum AccessEnumBean
{
	AllMsg("全部", "5", 5),
	PowerOff("断电", "500201", 500201),
	OutRegion("越界", "500202", 500202),
	TwiceMortgage("二押", "500203", 500203),
	LongStop("长停", "500204", 500204),
	Separate("分离", "500205", 500205),
	/**
	 * For the time-range entries the int matches the label's day count, so MessageListOMonth pairs
	 * tag "1mm" with 30.
	 */
	MessageListODay("最近1天", "1d", 1),
	MessageListThreeDay("最近3天", "3d", 3),
	MessageListOWeek("最近1周", "1w", 7),
	MessageListOMonth("最近1月", "1mm", 30),
	/**
	 * For order, repair-type and repair-result entries the int is not the tag. It repeats the 1,
	 * 3, 7, 30 sequence, so entries that share a tag such as "0" can only be told apart by their
	 * enum constant.
	 */
	OrderState0("待处理",  "0", 1),
	OrderState1("已派单",  "1", 3),
	OrderState2("返厂中",  "2", 7),
	OrderState3("已返厂",  "3", 30),
	OrderState4("已返回",  "4", 30),
	OrderState5("关闭",  "5", 30),
	RepairType0("现场维修",  "0", 1),
	RepairType1("返厂维修",  "1", 3),
	RepairResult0("维修中",  "0", 1),
	RepairResult1("维修正常",  "1", 3),
	RepairResult2("更换设备",  "2", 7),
	RepairResult3("不予维修",  "3", 30);
	private String mName;
	private String mIndexTag;
	private int mIndex;
	
	AccessEnumBean(String name, String indexTag, int Index){
		this.mName = name;
		this.mIndexTag = indexTag;
		this.mIndex = Index;
	}
	public int getmIndex() {
		return mIndex;
	}
	/**
	 * The setters change the single shared enum constant, so every later reader of that constant
	 * sees the new value for the rest of the process.
	 */
	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}
	public String getmIndexTag() {
		return mIndexTag;
	}
	public void setmIndexTag(String mIndexTag) {
		this.mIndexTag = mIndexTag;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	
}
