/*
 * Subclass of MujiApiHelper that wires its fields from a Context: preferences, the context itself
 * and two API clients. Once all four are set it calls afterInject. getInstance_ always returns a
 * new helper. rebind replaces the context, rebuilds every field, including new clients, and runs
 * afterInject again.
 */
package kor.com.mujipassport.android.app.helper;

import android.content.Context;

import kor.com.mujipassport.android.app.service.MujiApiClient_;
import kor.com.mujipassport.android.app.service.MujiCardApiClient_;
import kor.com.mujipassport.android.app.util.MujiPreference_;

public final class MujiApiHelper_
    extends MujiApiHelper
{

    private Context context_;
    private Object rootFragment_;

    private MujiApiHelper_(Context context) {
        context_ = context;
        init_();
    }

    private MujiApiHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MujiApiHelper_ getInstance_(Context context) {
        return new MujiApiHelper_(context);
    }

    public static MujiApiHelper_ getInstance_(Context context, Object rootFragment) {
        return new MujiApiHelper_(context, rootFragment);
    }

    private void init_() {
        mujiPrefs = new MujiPreference_(context_);
        mContext = context_;
        mClient = new MujiApiClient_(context_);
        mCardClient = new MujiCardApiClient_(context_);
        // Called last, so afterInject sees all four fields already assigned.
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
