/*
 * View holder that keeps its item view as the concrete type V, so binding code needs no cast.
 */
package kor.com.mujipassport.android.app.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewWrapper<V extends View> extends RecyclerView.ViewHolder{

	private V view;

	public V getView(){
		return view;
	}

	public RecyclerViewWrapper(V v){
		super(v);
		view = v;
	}
}
