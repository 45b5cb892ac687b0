/*
 * Joins the load-more and refresh contracts into one type, adding nothing.
 */
package com.obtazo.library.list;

public interface LoadableList extends LoadMoreView, RefreshableView {
}
