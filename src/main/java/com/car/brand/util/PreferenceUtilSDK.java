package com.car.brand.util;

/**
 * 车型库与应用共用的偏好存储（选中的品牌、车系、车型），同应用的 PreferenceUtil
 */
public class PreferenceUtilSDK extends com.prilalio.chedaibao.baidu.util.PreferenceUtil {
}
