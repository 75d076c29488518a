/*
 * Serializable holder for a campaign code and a campaign name, both plain strings with no
 * validation.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

public class Campaign implements Serializable {
    private String campaignCd;
    private String campaignName;

    public String getCampaignCd() {
        return campaignCd;
    }

    public void setCampaignCd(String campaignCd) {
        this.campaignCd = campaignCd;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }
}
