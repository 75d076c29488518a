/*
 * Reply holding a list of WantHoldCommentJanItem entries and the inherited result fields.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetWantHoldCommentResponse extends MujiApiResponse implements Serializable {

    private List<WantHoldCommentJanItem> janList;

    public List<WantHoldCommentJanItem> getJanList() {
        return janList;
    }
}
