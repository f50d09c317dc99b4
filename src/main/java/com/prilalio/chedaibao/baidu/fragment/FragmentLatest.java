/*
 * A support fragment that inflates the fragment_latest layout and takes no action on clicks.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalio.chedaibao.baidu.R;

/**
 * 车辆动态
 */

public class FragmentLatest extends BaseFragmentV4 {

    public FragmentLatest() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_latest, null);
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
