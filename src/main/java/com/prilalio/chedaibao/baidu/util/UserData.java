/*
 * Holds one user or account record as public string fields, each defaulting to an empty string
 * except uUserName, which starts as null.
 */
package com.prilalio.chedaibao.baidu.util;

public class UserData {
	public String uRecords = "";
	public String uPageCount = "";
	public String uPageSize = "";
	public String uCurrectt = "";
	public String uUserTitle = "";
	public String uName = "";
	public String uUserName;
	public String uUserID = "";
	public String uParentName = "";
	public String uHoldID = "";
	public String uUserType = "";
	public String uCreateTime = "";
	public String uAdress = "";
	public String uContacter = "";
	public String uPassword="";
	public String uContacterPhone="";
}
