/*
 * Shows Prefecture entries as StorePrefectureView rows and recycles convert views. The list is
 * null until initAdapter runs, so that must happen before getCount is asked. After that, setData
 * replaces the list by reference without notifying the view, and setEmpty clears whatever list is
 * current in place.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import kor.com.mujipassport.android.app.model.api.Prefecture;
import kor.com.mujipassport.android.app.view.StorePrefectureView;
import kor.com.mujipassport.android.app.view.StorePrefectureView_;

public class StorePrefectureAdapter extends BaseAdapter {


    Context mContext;
    List<Prefecture> mAreaList;

    void initAdapter(){
       mAreaList = new ArrayList<Prefecture>();
    }

    public void setData(List<Prefecture> list){
        this.mAreaList = list;
    }

    public void setEmpty(){
        mAreaList.clear();
    }

    @Override
    public int getCount() {
        return mAreaList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Prefecture getItem(int position) {
        return mAreaList.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StorePrefectureView storePrefectureView;
        // A recycled row is cast to StorePrefectureView; the cast holds because this adapter never
        // builds any other row type.
        if(view == null){
            storePrefectureView = StorePrefectureView_.build(mContext);
        }else{
            storePrefectureView = (StorePrefectureView) view;
        }

        storePrefectureView.bind(getItem(i));
        return storePrefectureView;
    }


}
