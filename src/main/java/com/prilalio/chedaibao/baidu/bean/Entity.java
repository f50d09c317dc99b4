/*
 * Plain record with public fields: a name, an open flag and two ints.
 */
package com.prilalio.chedaibao.baidu.bean;

public class Entity
{
	public String Name;
	public boolean isOpened;
	public int HasChild;
	public int level;
}
