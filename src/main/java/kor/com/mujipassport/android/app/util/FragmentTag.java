/*
 * Declares five fixed fragment tag constants, each with its ordinal in declaration order.
 */
package kor.com.mujipassport.android.app.util;

/**
 * FragmentTag
 */
public enum FragmentTag {
    FRAGMENT_INDEX_NEWS,
    FRAGMENT_INDEX_SEARCH,
    FRAGMENT_INDEX_CHECKIN,
    FRAGMENT_INDEX_FAVORITE,
    FRAGMENT_INDEX_PASSPORT,
}
