/*
 * Declares a single path string constant, TEST, which is implicitly public static final.
 */
package kor.com.mujipassport.android.app.common;

public interface MujiApiUrlDefine {

    public static final String TEST = "/test/";

}
