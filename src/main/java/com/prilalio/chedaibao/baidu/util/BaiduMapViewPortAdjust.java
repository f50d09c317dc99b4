package com.prilalio.chedaibao.baidu.util;

/**
 * 地图视野调整。
 * 
 */

public abstract class BaiduMapViewPortAdjust {
}
