package kor.com.mujipassport.android.app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Adds nothing, so it behaves exactly like Fragment.
 */
public class BaseTabFragmant extends Fragment {

}
