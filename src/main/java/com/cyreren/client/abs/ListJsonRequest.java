/*
 * Loads list data for a RefreshableView. Each element of the reply's "ResponseData" array becomes
 * an item of the subclass's type argument, built through that type's JSONObject constructor, and
 * on success the items are appended to the view's adapter. The object is its own load callback and
 * refresh listener, so pulling to refresh calls execute again, and success, error and finish all
 * end in updateRefreshState. A concrete subclass must name its item type, because the type is read
 * from the generic superclass when the object is built.
 */
package com.cyreren.client.abs;

import com.obtazo.library.base.BaseModel;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.callback.RefreshListener;
import com.obtazo.library.list.ListDataAdapter;
import com.obtazo.library.list.RefreshableView;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用的获取返回JsonObject中某个字段的Array数据的task
 */
public abstract class ListJsonRequest<T extends BaseModel> extends JsonRequest implements RefreshListener,
        LoadCallback<ArrayList<T>> {

    protected RefreshableView listView;
    private Class<? extends BaseModel> itemClass;

    public ListJsonRequest(RefreshableView listView, SignedParamsRequest request, LoadCallback<ArrayList<T>> l) {
        this(listView, request);
        addListener(l);
    }

    public ListJsonRequest(RefreshableView listView, SignedParamsRequest request) {
        super(listView.getContext(), request, null);
        this.listView = listView;
        // Registers itself as a listener; the caller's listener from the other constructor is
        // added after this call returns.
        addListener(this);
        setupListeners();
        resolveItemClass();
    }

    private void resolveItemClass() {
        // Reads the type argument of the runtime class's direct superclass. For example, NewsList
        // extends PagedListLoader<News> yields News. A subclass whose direct superclass has no
        // type argument fails this cast in the constructor.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        itemClass = (Class<? extends BaseModel>) type.getActualTypeArguments()[0];// 获取第一个类型参数的真实类型
    }

    @Override
    protected Serializable parse(JSONObject json) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        return parseItems(json);
    }

    @Override
    public void onRefresh(RefreshableView view) {
        execute();
    }


    @Override
    public void onSuccess(ArrayList<T> items) {
        ListDataAdapter adapter = listView.getAbsAdapter();
        if(adapter!=null){
            // New items are appended to the rows already there. With no adapter they are dropped,
            // but the refresh state is still updated.
            adapter.addItems(items);
        }
        updateRefreshState();
    }

    @Override
    public void onError(String msg, int errorcode) {
        updateRefreshState();
    }

    protected ArrayList<T> parseItems(JSONObject json) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        if (itemClass == null) {
            // With no item class, parse yields null.
            return null;
        }
        ArrayList<T> items = new ArrayList<T>();
        // The item class needs a public constructor taking a JSONObject; otherwise
        // NoSuchMethodException leaves request through parse.
        Constructor<? extends BaseModel> constructor = itemClass.getConstructor(JSONObject.class);
        JSONArray jot = (json.optJSONArray("ResponseData"));
        for (int i = 0, size = jot.length(); i < size; i++) {
            items.add((T) constructor.newInstance(jot.optJSONObject(i)));
        }
        return items;
    }

    /**
     * Cached lists are ignored here; PagedListLoader overrides this to show them.
     */
    @Override
    public void onLoaded(ArrayList<T> cachedList) {
    }

    @Override
    public void onFinish() {
        updateRefreshState();
    }

    protected void setupListeners() {
        listView.setOnRefreshListener(this);
    }

    protected void updateRefreshState() {
        if (listView != null) {
            listView.isRefreshing();
        }
    }
}
