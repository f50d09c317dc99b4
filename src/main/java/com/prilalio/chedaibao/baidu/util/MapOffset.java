/*
 * Loads a table of offset strings from the mapoffset XML resource into the static mMap, indexed by
 * whole-degree longitude and latitude relative to BASELON and BASELAT. Init must run before mMap
 * is read. isInited becomes true only when the whole document parses without an exception.
 */
package com.prilalio.chedaibao.baidu.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.prilalio.chedaibao.baidu.R;

/**
 * LBS偏移Class
 *
 */
public class MapOffset {

    //常量，表示纬度最小值
    public static final int BASELAT = 15;

    //常量，表示经度最小值
    public static final int BASELON = 75;

    //二维数组表，表示一对偏移值
    public static String[][] mMap = new String[56][41];

    //标识是否已经初始化
    public static boolean isInited = false;

    /**
     * 初始化
     */
    public static void Init(Context ctx) {
        XmlResourceParser parser = ctx.getResources().getXml(R.xml.mapoffset);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        String tagName = parser.getName();
                        if (tagName.equals("item")) {
                            //获取经纬度值
                            String lonLat = parser.getAttributeValue(0); // lon-lat
                            //保存对应经纬度的偏移值
                            String temp = parser.getAttributeValue(1);
                            // "116-39" becomes mMap[41][24]. Longitudes outside 75–130 or
                            // latitudes outside 15–55 throw an index error, which stops parsing
                            // and leaves isInited false.
                            String[] str = lonLat.split("-");
                            int lon = Integer.parseInt(str[0]) - BASELON;
                            int lat = Integer.parseInt(str[1]) - BASELAT;
                            mMap[lon][lat] = temp;
                            parser.nextToken();
                        }
                        break;
                }
                eventType = parser.nextToken();
            }
            isInited = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
