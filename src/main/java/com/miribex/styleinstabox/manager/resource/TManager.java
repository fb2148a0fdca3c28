package com.miribex.styleinstabox.manager.resource;

/** A list of TRes for the older selector bars. */
public interface TManager {
    int getCount();

    TRes getRes(int position);
}
