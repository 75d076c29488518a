/*
 * Factory subclass that supplies the Context, builds the backing list through init_, and runs
 * refreshList on the UI thread.
 */
package kor.com.mujipassport.android.app.adapter;

import android.content.Context;

import java.util.List;

import kor.com.mujipassport.android.app.model.api.ShopStock;

import org.androidannotations.api.UiThreadExecutor;

public final class ItemStockShopAdapter_ extends ItemStockShopAdapter {

  private Context context_;
  private Object rootFragment_;

  private ItemStockShopAdapter_(Context context) {
    context_ = context;
    init_();
  }

  private ItemStockShopAdapter_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  public static ItemStockShopAdapter_ getInstance_(Context context) {
    return new ItemStockShopAdapter_(context);
  }

  public static ItemStockShopAdapter_ getInstance_(Context context, Object rootFragment) {
    return new ItemStockShopAdapter_(context, rootFragment);
  }

  private void init_() {
    mContext = context_;
    initAdapter();
  }

  /**
   * Switching Context reruns initAdapter, emptying the held rows.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void refreshList(final List<ShopStock> displayShopList) {
    // Posts the parent refresh to the UI thread with no delay, so a caller on a worker thread can
    // pass new rows. The swap and the redraw may happen after this call returns.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ItemStockShopAdapter_.super.refreshList(displayShopList);
      }
    }, 0L);
  }

}
