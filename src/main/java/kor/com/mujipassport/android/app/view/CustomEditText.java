/*
 * EditText that tells a listener when the back key is released before the input method handles it.
 */
package kor.com.mujipassport.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private KeyPreImeListener mListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key counts, so one press calls onBack once.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // A local copy, so the null check and the call use the same listener.
            KeyPreImeListener listener = mListener;
            if (listener != null) {
                listener.onBack();
            }
        }
        // The event still goes to the default handling, so the keyboard is dismissed as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context) {
        super(context);
    }

    public void setOnKeyPreImeListener(KeyPreImeListener listener) {
        mListener = listener;
    }

    public interface KeyPreImeListener {
        public void onBack();
    }
}
