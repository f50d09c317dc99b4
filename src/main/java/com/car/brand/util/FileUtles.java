/*
 * Thin subclass that passes the context to the app's FileUtles constructor and adds nothing else.
 */
package com.car.brand.util;

import android.content.Context;

/**
 * 车型库 JSON 缓存，同应用的 FileUtles
 */
public class FileUtles extends com.prilalio.chedaibao.baidu.util.FileUtles {

	public FileUtles(Context context) {
		super(context);
	}
}
