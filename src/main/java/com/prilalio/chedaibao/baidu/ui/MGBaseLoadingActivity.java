package com.prilalio.chedaibao.baidu.ui;

/**
 * 进入时加载数据的界面（启动页、车辆列表、扫描等）的基类
 */
public class MGBaseLoadingActivity extends MGBaseActivity {
}
