package com.cyreren.client.activity;

/**
 * The tab a search starts from, passed to SearchActivity as the "pagetype" extra.
 */
public enum MainTab {
    index, queue, near
}
