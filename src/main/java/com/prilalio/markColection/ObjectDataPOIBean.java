/*
 * Wraps a single coordinate for a nearby search as a Serializable object; the fixed
 * serialVersionUID keeps serialized forms compatible while the fields stay the same.
 */
package com.prilalio.markColection;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 搜索周边数据
 * 
 */
public class ObjectDataPOIBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /** 坐标点 */
    public LatLng myLocationLatLng;

    public ObjectDataPOIBean() {
    }

    public ObjectDataPOIBean(LatLng myLocationLatLng ) {
        super();
        this.myLocationLatLng = myLocationLatLng;

    }
    
}
