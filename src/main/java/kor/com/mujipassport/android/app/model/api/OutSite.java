package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * An outside site that sells the product.
 */
public class OutSite implements Serializable {

    private String outName;
    private String outUrl;

    public String getOutName() {
        return outName;
    }

    public String getOutUrl() {
        return outUrl;
    }
}
