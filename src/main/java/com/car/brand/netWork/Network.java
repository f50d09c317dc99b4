package com.car.brand.netWork;

/**
 * 车型库模块的网络请求，与应用共用同一套实现（getResponse等静态方法继承自应用的Network）。
 */
public class Network extends com.prilalio.chedaibao.baidu.net.Network {
}
