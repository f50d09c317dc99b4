/*
 * Holds one device record as plain public strings with no validation or behavior. The constructor
 * sets every field to "", so none is null until a caller assigns one.
 */
package com.prilalio.chedaibao.baidu.util;

public class SheBeiData {
	public String shebeiID;       // 设备ID
	public String shebeiName;     // 设备名称
	public String shebeiNumber;   // 设备编号
	public String shebeiPhone;    // 设备手机号
	public String createTime;     // 创建时间
	public String overTime;       // 过期时间
	public String contactMan;     // 联系人
	public String contactPhone;   // 联系人电话
	public String loginPwd;       // 登录密码
	public String shebeiType;     // 设备类型ID
	public String belongUser;     // 设备归属用户名
	public String remark;         // 备注信息
	
	public SheBeiData(){
		this.shebeiID = "";
		this.shebeiName = "";
		this.shebeiNumber = "";
		this.shebeiPhone = "";
		this.createTime = "";
		this.overTime = "";
		this.contactMan = "";
		this.contactPhone = "";
		this.loginPwd = "";
		this.shebeiType = "";
		this.belongUser = "";
		this.remark = "";
	}
}
