package com.velvivio.core.adapter;

/**
 * The name ServiceTypeAdapter extends; the list logic is BaseListAdapter's.
 */
public abstract class ListAdapter<T> extends BaseListAdapter<T> {
}
