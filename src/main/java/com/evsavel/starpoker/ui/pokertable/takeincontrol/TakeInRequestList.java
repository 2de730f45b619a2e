/*
 * The changes and count that the observer applies to the request list; TakeInRequestAdapter
 * implements it.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

public interface TakeInRequestList {

    int getItemCount();

    void insert(int atIndex, TakeInRequest request);

    void removeExpired();

    void clear();

    void markExpired(String[] strings);

    void removeByUids(String[] strings);

}
