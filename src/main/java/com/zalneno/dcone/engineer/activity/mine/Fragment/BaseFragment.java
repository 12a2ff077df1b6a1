/*
 * Tracks whether the fragment is shown to the user and calls the subclass's loadData each time it
 * becomes visible. It also keeps the host activity and context captured on attach.
 */
package com.zalneno.dcone.engineer.activity.mine.Fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;
    public boolean isPrepared = false;
    public Activity activity;
    protected Context context;



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint just stored by the superclass is read back, so isVisible matches it and one
        // callback fires per call.
        if (getUserVisibleHint()) {
            isVisible=true;
            onVisible();
        }else{
            isVisible=false;
            onInVisible();
        }
    }


    protected void onInVisible(){

    }


    protected void onVisible() {
        loadData();
    }


    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity=getActivity();
        this.context=context;
    }
}
