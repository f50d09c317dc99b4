/*
 * Abstract base for support-library fragments that also serve as click listeners. It mirrors the
 * framework-fragment base: onCreate caches inflater and context, forces a font scale of 1.0 and
 * initialises PreferenceUtil before calling the superclass. The differences are that it keeps no
 * user id and saves three user strings. onAttach and the remaining overrides only delegate, and
 * the lifecycle overrides log.
 */
package com.prilalio.chedaibao.baidu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalio.chedaibao.baidu.util.PreferenceUtil;

/**
 * Fragment基类.
 */
public abstract class BaseFragmentV4 extends Fragment implements View.OnClickListener {
    /**
     * Logged only in onCreate; the other overrides use the literal "TAG".
     */
    private final String TAG = "BaseFragment";
    protected LayoutInflater mLayoutInflater;
    protected String mUserType;
    protected String mUserAndPwd;
    protected String mUserToken;
    protected String mLastObjectId = "";
    protected int mUserHoldId;
    /**
     * Set in onCreate to the host activity; a subclass may declare its own field that hides this
     * one.
     */
    protected Context mContext;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.v(TAG, "生命周期##  onCreate");
        // Runs after attach, so getActivity returns the host here.
        mLayoutInflater = getActivity().getLayoutInflater();
        mContext = getActivity();
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        // This changes the activity's shared Resources, so text elsewhere in that activity also
        // ignores the system font size.
        configuration.fontScale = (float) 1.0;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());


        PreferenceUtil.init(getActivity());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the field names; unlike the framework base, no user id is stored.
        outState.putString("mUserAndPwd", mUserAndPwd);
        outState.putString("mUserType", mUserType);
        outState.putString("mUserToken", mUserToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v("TAG", "生命周期##  onCreateView");
        // The default returns null, so a subclass that shows content must override this method.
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
