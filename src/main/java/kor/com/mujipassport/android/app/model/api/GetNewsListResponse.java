/*
 * Reply with news in two lists of the same News type: the important items and the ordinary ones.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;
import java.util.List;

public class GetNewsListResponse extends MujiApiResponse implements Serializable {

    private List<News> importantNews;
    private List<News> news;

    public List<News> getImportantNews() {
        return importantNews;
    }

    public List<News> getNews() {
        return news;
    }
}
