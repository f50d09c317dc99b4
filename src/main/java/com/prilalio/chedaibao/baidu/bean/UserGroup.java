/*
 * One node of the organization tree, holding server data plus list-display state (level, opened,
 * selected). The nested Gson deserializer reads each field with a default when its key is missing
 * or JSON null. It recurses into children through the context, so when registered for UserGroup it
 * parses the whole tree.
 */
package com.prilalio.chedaibao.baidu.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 用户组织结构树的一个节点（usertree 接口）
 */
public class UserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public int holdid;
	private String name;
	private int holdtype;
	public boolean haschild;
	/**
	 * Stays null when the JSON has no children array.
	 */
	private ArrayList<UserGroup> chidren;
	// 在线数 / 总数
	public String onlineCount;
	public String totalCount;
	/**
	 * After parsing, this equals the size of chidren, or 0 when there is no children array.
	 */
	private int muchChlids;

	// 以下为列表显示用的状态：层级、是否展开、是否选中
	private int level;
	private boolean opened;
	private boolean selected;

	public int getHoldid() {
		return holdid;
	}

	public void setHoldid(int holdid) {
		this.holdid = holdid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHoldtype(int holdtype) {
		this.holdtype = holdtype;
	}

	public boolean isHaschild() {
		return haschild;
	}

	public void setHaschild(boolean haschild) {
		this.haschild = haschild;
	}

	public ArrayList<UserGroup> getChidren() {
		return chidren;
	}

	public void setChidren(ArrayList<UserGroup> chidren) {
		this.chidren = chidren;
	}

	public void setMuchChlids(int muchChlids) {
		this.muchChlids = muchChlids;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 解析用户树（子节点 children 递归），login_trigger 为 true 时名称显示为 ******
	 */
	public static class UserGroupDeserializer implements JsonDeserializer<UserGroup> {

		/**
		 * When true, every node the deserializer parses gets a masked name.
		 */
		private boolean login_trigger;

		public UserGroupDeserializer(boolean login_trigger) {
			this.login_trigger = login_trigger;
		}

		@Override
		public UserGroup deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			JsonObject object = json.getAsJsonObject();
			UserGroup userGroup = new UserGroup();
			// A missing or null holdid becomes 0; a value that is present must be numeric, or
			// getAsInt throws.
			userGroup.holdid = isNull(object, "holdid") ? 0 : object.get("holdid").getAsInt();
			// With login_trigger set, the real name is never read, including for children that go
			// through this same registered deserializer.
			userGroup.name = login_trigger ? "******" : (isNull(object, "name") ? "" : object.get("name").getAsString());
			userGroup.holdtype = isNull(object, "holdtype") ? 0 : object.get("holdtype").getAsInt();
			// Comes only from the haschild key, whether or not a children array is present.
			userGroup.haschild = !isNull(object, "haschild") && object.get("haschild").getAsBoolean();
			userGroup.totalCount = isNull(object, "totalCount") ? "" : object.get("totalCount").getAsString();
			userGroup.onlineCount = isNull(object, "onlineCount") ? "" : object.get("onlineCount").getAsString();
			// If children is absent, null, or not an array, chidren stays null and muchChlids
			// stays 0.
			if (!isNull(object, "children") && object.get("children").isJsonArray()) {
				JsonArray children = object.getAsJsonArray("children");
				ArrayList<UserGroup> list = new ArrayList<UserGroup>();
				for (JsonElement child : children) {
					// Goes back through Gson, so nested levels are parsed by whatever deserializer
					// is registered for UserGroup.
					UserGroup childGroup = context.deserialize(child, UserGroup.class);
					list.add(childGroup);
				}
				userGroup.chidren = list;
				// Example: an array of 3 children gives muchChlids 3.
				userGroup.muchChlids = list.size();
			}
			return userGroup;
		}

		/**
		 * Treats an absent key and an explicit JSON null the same way.
		 */
		private static boolean isNull(JsonObject object, String key) {
			return !object.has(key) || object.get(key).isJsonNull();
		}
	}
}
