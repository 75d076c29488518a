/*
 * Declares an empty class with no fields or methods.
 */
package kor.com.mujipassport.android.app.view;

public class CommentListView {}
