package com.inqbarna.datasource;

/**
 * An item ordered by priority in a queue; lower values go first.
 */
public interface ItemPriority {

    int getPriority();
}
