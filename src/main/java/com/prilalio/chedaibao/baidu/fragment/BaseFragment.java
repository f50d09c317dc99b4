/*
 * Abstract base for framework fragments that also serve as click listeners, so each subclass must
 * implement onClick. onCreate caches the host activity's inflater and context, pins the font scale
 * to 1.0 and initialises PreferenceUtil, and only then calls the superclass. onSaveInstanceState
 * writes the four user string fields into the state bundle. The other overrides only log and
 * delegate.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

/**
 * Fragment基类.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Used only by the onCreate log; the other overrides log under the literal "TAG".
     */
    private final String TAG = "BaseFragment";
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected String mUserType;
    protected String mUserAndPwd;
    protected String mUserID;
    protected String mUserToken;
    /**
     * Starts as an empty string rather than null.
     */
    protected String mLastObjectId = "";
    protected int mUserHoldId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.v(TAG, "生命周期##  onCreate");
        // The fragment is attached by the time onCreate runs, so getActivity is non-null here.
        mLayoutInflater = getActivity().getLayoutInflater();
        mContext = getActivity();
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        // Fragment resources are the host activity's Resources, so a font scale of 1.0 applies
        // there and ignores the system font-size setting.
        configuration.fontScale = (float) 1.0;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());


        PreferenceUtil.init(getActivity());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys equal the field names, so a subclass can read the values back from
        // savedInstanceState under those names.
        outState.putString("mUserID", mUserID);
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putString("mUserType", mUserType);
        outState.putString("mUserToken", mUserToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.v("TAG", "生命周期##  onCreateView");
        // The framework default returns null, so a subclass that shows a view must override this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.v("TAG", "生命周期@父类  ##  onCreateView");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.v("TAG", "生命周期@父类  ##  onCreateView");
        super.onDestroyView();
    }

}
