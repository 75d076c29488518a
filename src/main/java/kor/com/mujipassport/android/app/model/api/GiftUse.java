/*
 * Has no fields of its own; it is only a serializable marker type.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class GiftUse implements Serializable {

}
