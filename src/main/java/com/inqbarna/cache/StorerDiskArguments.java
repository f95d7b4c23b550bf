package com.inqbarna.cache;

/**
 * Where and how a Storer saves itself to disk or loads itself back.
 */
public interface StorerDiskArguments {
}
