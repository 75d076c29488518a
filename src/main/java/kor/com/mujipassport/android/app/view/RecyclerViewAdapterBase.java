/*
 * Adapter base whose view holders just wrap the item view that subclasses build in
 * onCreateItemView; onCreateViewHolder is final, so subclasses cannot bypass it.
 */
package kor.com.mujipassport.android.app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewAdapterBase<T, V extends View> extends RecyclerView.Adapter<RecyclerViewWrapper<V>>{

	@Override
	public final RecyclerViewWrapper<V> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return new RecyclerViewWrapper<V>(onCreateItemView(viewGroup, viewType));
	}


	protected abstract V onCreateItemView(ViewGroup viewGroup, int viewType);
}
