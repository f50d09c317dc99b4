/*
 * Loads car brand, series and type lists as Bundles, using a locally cached JSON string before
 * making a network request. Each loader builds a URL and a cache key, then looks the key up
 * through the shared static fileUtles. If nothing is cached it calls Network.getResponse, decodes
 * the stream with inputStreamTOString, and parses a JSON array into bean lists with Gson. Callers
 * read "Result" (1 on success, 0 on failure), then either "List" or "Reason". fileUtles is set
 * only by the Context constructor, so until one ObjectList(Context) has been built the static
 * loaders skip the cache entirely.
 */
package com.car.brand.netWork;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.car.brand.bean.CarBrand;
import com.car.brand.bean.CarSeriers;
import com.car.brand.bean.CarType;
import com.car.brand.util.FileUtles;
import com.car.brand.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

/**
 * <b>功能描述：</b>获取对象集合<br>
 * 
 */
public class ObjectList {
	
	/**
	 * Shared by every static loader. Each new ObjectList(Context) replaces it, and it stays null
	 * if only the no-argument constructor is ever used.
	 */
	private static FileUtles fileUtles;
	private Context mContext;

	private static String code = "UTF-8";
	public ObjectList(Context mC) {
		mContext = mC;
		fileUtles = new FileUtles(mContext);
	}

	public ObjectList() {
	
	}
	/**
	 * 获取汽车品牌列表
	 */
	public static Bundle getCarBrandList() {
		Bundle bundle = new Bundle();
		InputStream inputStream = null;
		String jsonString = null;
		// The brand list takes no parameter, so its cache key is fixed; the series and type
		// loaders append their code to both the URL and the key.
		String url = String.format("%sapi/v1/Vehicle/Brand?&language=0", Network.GETLOADINGBANNER_OPENPAPI);
		String cacheID = "m_car_brand";

		Log.v("mylogutil", "获取汽车品牌列表+++"+url);

		try {
			// 如果是本地数据就在本地取出
			if (fileUtles != null) {
				jsonString = fileUtles.getJsonByKey(cacheID);
				Log.v("mylogutil", "获取汽车品牌列表+++ 从缓存中取出来");

			}
			// 不是本地数据就发起网络请求
			if (StringUtils.isEmpty(jsonString)) {
				inputStream = Network.getResponse(url);

				if (inputStream != null) {
					jsonString = inputStreamTOString(inputStream, code);

				}
			}

			if (TextUtils.isEmpty(jsonString)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");

				return bundle;
			}

			// 解析json
			JSONArray jsonObject = (JSONArray) new JSONTokener(
					jsonString.toString()).nextValue();

			// An empty array counts as failure. A non-array top-level value has already failed the
			// JSONArray cast above and lands in the generic catch.
			if (jsonObject != null && jsonObject.length() > 0) {

				bundle.putInt("Result", 1);

				Gson gson = new Gson();
				ArrayList<CarBrand> retList = gson.fromJson(
						jsonObject.toString(),
						new TypeToken<ArrayList<CarBrand>>() {
						}.getType());

				bundle.putSerializable("List", retList);

				// 数据放到缓存中去
				if (fileUtles != null) {
					// This runs even when the text came from the cache, so a cache hit is written
					// back unchanged. Only non-empty arrays that Gson parsed ever reach the cache.
					fileUtles.cache(cacheID, "");
					fileUtles.cache(cacheID, jsonString);
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;

		} catch (Exception e) {
			// Also covers stream read errors, the ClassCastException from the cast and Gson parse
			// errors, all reported with the same Reason.
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;
		}

		return bundle;
	}
	
	/**
	 * 根据品牌id获取车系列表
	 */
	public static Bundle getCarSeriersList(String brandCode) {
		Bundle bundle = new Bundle();
		InputStream inputStream = null;
		String jsonString = null;
		String url = String.format("%sapi/v1/Vehicle/Series?brand=%s", Network.GETLOADINGBANNER_OPENPAPI, brandCode);
		// A null brandCode yields the key m_car_seriersList_null and the URL brand=null, since
		// both concatenation and %s render null that way.
		String cacheID = "m_car_seriersList_"+brandCode;
		Log.v("mylogutil", "根据品牌id获取车系列表+++  "+url);
		try {
			// 如果是本地数据就在本地取出
			if (fileUtles != null) {
				jsonString = fileUtles.getJsonByKey(cacheID);
				Log.v("mylogutil", "根据品牌id获取车系列表+++ 从缓存中取出来");

			}

			// 不是本地数据就发起网络请求
			if (StringUtils.isEmpty(jsonString)) {
				inputStream = Network.getResponse(url);

				if (inputStream != null) {
					jsonString = inputStreamTOString(inputStream, code);

				}
			}

			if (TextUtils.isEmpty(jsonString)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");

				return bundle;
			}

			// 解析json
			JSONArray jsonObject = (JSONArray) new JSONTokener(jsonString.toString()).nextValue();

			if (jsonObject != null && jsonObject.length() > 0) {

				bundle.putInt("Result", 1);
				Gson gson = new Gson();
				ArrayList<CarSeriers> retList = gson.fromJson(jsonObject.toString(),
						new TypeToken<ArrayList<CarSeriers>>() {}.getType());

				bundle.putSerializable("List", retList);

				// 数据放到缓存中去
				if (fileUtles != null) {
					fileUtles.cache(cacheID, "");
					fileUtles.cache(cacheID, jsonString);
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;
		}

		return bundle;
	}
	
	/**
	 * 根据车型id获取车型列表
	 */
	public static Bundle getCarTypeList(String seriersCode) {
		Bundle bundle = new Bundle();
		InputStream inputStream = null;
		String jsonString = null;
		String url = String.format("%sapi/v1/Vehicle/Type?series=%s", Network.GETLOADINGBANNER_OPENPAPI, seriersCode);
		Log.v("mylogutil", "根据车型id获取车型列表url+++ "+url);
		// The key includes the series code, so type lists for different series are cached
		// separately.
		String cacheID = "m_car_typeList_"+seriersCode;
		try {
			// 如果是本地数据就在本地取出
			if (fileUtles != null) {
				jsonString = fileUtles.getJsonByKey(cacheID);
				Log.v("mylogutil", "根据车型id获取车型列表+++ 从缓存中取出来");

			}

			// 不是本地数据就发起网络请求
			if (StringUtils.isEmpty(jsonString)) {
				inputStream = Network.getResponse(url);

				if (inputStream != null) {
					jsonString = inputStreamTOString(inputStream, code);

				}
			}

			if (TextUtils.isEmpty(jsonString)) {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");

				return bundle;
			}

			// 解析json
			JSONArray jsonObject = (JSONArray) new JSONTokener(jsonString.toString()).nextValue();

			if (jsonObject != null && jsonObject.length() > 0) {

				bundle.putInt("Result", 1);
				Gson gson = new Gson();
				ArrayList<CarType> retList = gson.fromJson(jsonObject.toString(),
						new TypeToken<ArrayList<CarType>>() {}.getType());

				bundle.putSerializable("List", retList);

				// 数据放到缓存中去
				if (fileUtles != null) {
					fileUtles.cache(cacheID, "");
					fileUtles.cache(cacheID, jsonString);
				}
			} else {
				bundle.putInt("Result", 0);
				bundle.putString("Reason", "获取数据失败");
				return bundle;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;

		} catch (Exception e) {
			e.printStackTrace();
			bundle.putInt("Result", 0);
			bundle.putString("Reason", "获取数据失败");
			return bundle;
		}

		return bundle;
	}
	
	
	/**
	 * 工具方法，将inputStream转化为String
	 */
	public static String inputStreamTOString(InputStream in, String encoding)
			throws Exception {
		// Collects all bytes first and decodes once, so a multi-byte character split across two
		// 1024-byte reads still decodes correctly. For example, 2500 bytes arrive as reads of
		// 1024, 1024 and 452 before read returns -1. An unknown encoding name throws from the
		// String constructor.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;
		while ((count = in.read(data, 0, 1024)) != -1)
			outStream.write(data, 0, count);
		String result = new String(outStream.toByteArray(), encoding);
		return result;
	}

}
