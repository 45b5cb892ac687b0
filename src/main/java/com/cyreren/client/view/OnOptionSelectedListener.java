package com.cyreren.client.view;

/**
 * Selection result of AreaSelectorView: a cuisine id, an area code with circle id, or a sort id.
 */
public abstract interface OnOptionSelectedListener {
    public abstract void onCuisineSelected(String cuisineId);

    public abstract void onCircleSelected(String areaCode, String circleId);

    public abstract void onSortSelected(String sortId);
}
