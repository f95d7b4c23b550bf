package com.inqbarna.cache;

import com.inqbarna.cache.exception.StoreInvalidMerge;

/**
 * An element a Storer can keep.
 */
public interface StoreData {

    /**
     * @return the key the element is stored under.
     */
    Object makeKey();

    /**
     * Merges other into this element.
     *
     * @return false if the merge is refused.
     */
    boolean mergeData(StoreData other, Object userData) throws StoreInvalidMerge;
}
