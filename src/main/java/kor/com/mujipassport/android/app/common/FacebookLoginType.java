/*
 * Enumerates three Facebook login types: link, restore and share.
 */
package kor.com.mujipassport.android.app.common;

public enum FacebookLoginType {
    LOGIN_TYPE_LINK,
    LOGIN_TYPE_RESTORE,
    LOGIN_TYPE_SHARE;
}
