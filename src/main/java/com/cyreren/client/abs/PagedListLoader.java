/*
 * Adds page-by-page loading to ListJsonRequest for a LoadableList, keeping the page number in the
 * shared PagedRequest params. Refresh resets to page 1. Load-more works out the next page from the
 * number of items the adapter already holds. Whether more pages exist is judged by whether the
 * last batch filled a whole page, and a cached list replaces the adapter's contents instead of
 * being appended.
 */
package com.cyreren.client.abs;

import com.obtazo.library.base.BaseModel;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.LoadMoreListener;
import com.obtazo.library.list.ListDataAdapter;
import com.obtazo.library.list.LoadMoreView;
import com.obtazo.library.list.LoadableList;
import com.obtazo.library.list.RefreshableView;

import java.util.ArrayList;

public abstract class PagedListLoader<T extends BaseModel> extends ListJsonRequest<T> implements LoadMoreListener, LoadCallback<ArrayList<T>> {

    public PagedListLoader(LoadableList listView, PagedRequest params, LoadCallback<ArrayList<T>> callback) {
        super(listView, params, callback);
    }

    @Override
    public void onLoadMore(LoadMoreView view) {
        PagedRequest request = (PagedRequest) params;
        ListDataAdapter adapter = listView.getAbsAdapter();
        // Integer division gives whole pages held; for example, 40 items with pageSize 20 gives
        // page 3, and 0 items gives page 1.
        request.pageIndex = (adapter.getItemCount() / request.pageSize) + 1;
        // An empty list starts through execute, as a refresh does; later pages call load(true).
        if (request.pageIndex == 1) {
            execute();
        } else {
            load(true);
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        ((PagedRequest) params).pageIndex = 1;
        execute();
    }

    @Override
    public void onSuccess(ArrayList<T> items) {
        super.onSuccess(items);
        ((LoadableList) listView).setHasMore(items.size() >= ((PagedRequest) params).pageSize);
    }

    @Override
    public void onError(String msg, int status) {
        super.onError(msg, status);
        ((LoadableList) listView).finishLoad();
    }

    @Override
    public void onLoaded(ArrayList<T> cachedList) {
        ((ListDataAdapter) listView.getAbsAdapter()).setItems(cachedList);
        updateRefreshState();
        ((LoadableList) listView).setHasMore(cachedList.size() >= ((PagedRequest) params).pageSize);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        ((LoadableList) listView).setOnLoadMoreListener(this);
    }

    @Override
    protected void updateRefreshState() {
        if (listView != null) {
            ((LoadableList) listView).finishLoad();
        }
        super.updateRefreshState();
    }
}
