package com.miribex.styleinstabox.manager.resource;

/** The older resource list: a count and the entries by position. */
public interface TManager {
    int getCount();

    TRes getRes(int position);
}
