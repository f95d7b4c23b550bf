package com.inqbarna.cache;

import com.inqbarna.cache.exception.StoreException;
import com.inqbarna.cache.exception.StoreInvalidMerge;

/**
 * A store of elements kept under the key each one makes.
 */
public interface Storer<T extends StoreData> {

    /**
     * @throws StoreException if an element with the same key is already stored.
     */
    void store(T e) throws StoreException;

    /**
     * @return the element under key, or null.
     */
    T get(Object key);

    boolean remove(Object key);

    /**
     * Stores data under key, or merges it into the element already there.
     *
     * @return the stored element, or null if the merge was refused.
     */
    T update(Object key, T data, Object userData) throws StoreInvalidMerge;

    int size();

    void clear();

    boolean save(StorerDiskArguments args);

    boolean load(StorerDiskArguments args);
}
