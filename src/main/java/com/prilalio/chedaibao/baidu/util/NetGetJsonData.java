/*
 * Fetches a vehicle's settings results from an OBDInfo endpoint and flattens the JSON reply into a
 * Bundle. setMoeth always returns a Bundle with "Result". On any failure it holds "0" plus a
 * "Reason" naming the failure kind. Otherwise it holds the server's Result, and a "setList" of
 * SetParcelable when that Result is not "0". inputStreamTOString gathers the whole response body
 * first.
 */
package com.prilalio.chedaibao.baidu.util;

import android.os.Bundle;

import com.prilalio.chedaibao.baidu.net.Network;
import com.prilalio.chedaibao.baidu.parcelable.SetParcelable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NetGetJsonData {

    public static final String path = "http://192.168.1.145/u110/";

    public static final String code="UTF-8";
    
    /**
     * 转换InputStream为String
     */
    public static String inputStreamTOString(InputStream in,String code) throws Exception {
    	//创建一个Buffer字符串
    	ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
    	byte[] buffer=new byte[1024];
    	int len=0;
    	// Reads in chunks of up to 1024 bytes until read returns -1. All bytes are decoded at once
    	// afterwards, so a multibyte character split across two chunks still decodes correctly.
    	// The stream is not closed here.
    	while ((len=in.read(buffer, 0, 1024))!=-1) {
    		outputStream.write(buffer,0,len);
		}
    	String result=new String(outputStream.toByteArray(),code);
		return result;
	}

    /**
     * 查询设置结果
     * 
     * @param ObjectId
     *            : 车辆/设备编号
     * @param time
     *            : 时间
     */
    public static Bundle setMoeth (String ObjectId, String time
    ) {
        Bundle data = new Bundle();
        // Queries fun=1 for the given ObjectId and stime. The one-argument URLEncoder.encode uses
        // the platform default charset.
        String url = String.format("%s2/OBDInfo.aspx?fun=%s&ObjectId=%s&stime=%s",path,"1",URLEncoder.encode(ObjectId),URLEncoder.encode(time));
        InputStream is = Network.getResponse(url);
        try {
            if (is != null) {
                String json = inputStreamTOString(is, code);
                if (json != null) {
                    try {
                        ArrayList<SetParcelable> result = new ArrayList<SetParcelable>();
                        JSONTokener jsonPraser = new JSONTokener(json.toString());
                        // JSONObject是一个无序的"名称"或"值"对的集合。（解析JSON文件对象）
                        JSONObject jsonObject = (JSONObject) jsonPraser.nextValue();//如果文件中还有下一个值，返回它。
                        // 取根节点数组
                        JSONArray jsonArr = jsonObject.getJSONArray("MG");//返回与键相关的数组
                        // 取status节点数组
                        JSONObject statusObj = (JSONObject) jsonArr.opt(0);
                        JSONArray statusArr = statusObj.getJSONArray("Status");
                        // 取返回的查询结果值
                        statusObj = (JSONObject) statusArr.opt(0);
                        String status = statusObj.getString("Result");//获取键对应的值
                        data.putString("Result", status);//返回
                        // A server Result of "0" means failure and only Reason is copied. Any
                        // other value reads every Info item into setList.
                        if (status.equals("0")) { // 请求返回失败
                            data.putString("Reason",
                                    statusObj.getString("Reason"));//失败原因Reason
                        } else {
                            // 取info节点数组
                            JSONObject infoObj = (JSONObject) jsonArr.opt(1);
                            jsonArr = infoObj.getJSONArray("Info");
                            // 保存查询的结果
                            int size = jsonArr.length();//返回数组中对象的个数
                            for (int i = 0; i < size; i++) {
                                SetParcelable sParcelable = new SetParcelable();
                                infoObj = (JSONObject) jsonArr.opt(i);
                                sParcelable.mResult = infoObj
                                        .getString("Result");
                                sParcelable.mReason = infoObj.getString("Reason");
                                sParcelable.mSetName = infoObj.getString("setName");
                                result.add(sParcelable);
                            }
                            data.putParcelableArrayList("setList", result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        data.putString("Result", "0");
                        data.putString("Reason", "解析失败");
                    }
                } else {
                    data.putString("Result", "0");
                    data.putString("Reason", "解析失败");
                }
            } else {
                data.putString("Result", "0");
                data.putString("Reason", "连接失败");

            }

           
        } catch (Exception e) {
            e.printStackTrace();
            data.putString("Result", "0");
            data.putString("Reason", "转换失败");
        }
        return data;
    }
}
