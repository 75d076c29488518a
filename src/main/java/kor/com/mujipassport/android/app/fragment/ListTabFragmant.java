/*
 * Empty ListFragment subclass that adds no behaviour of its own.
 */
package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.ListFragment;

public class ListTabFragmant extends ListFragment {

}
