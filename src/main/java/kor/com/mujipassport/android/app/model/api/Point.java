/*
 * One entry of the point history, with its name, dates, amount, balance and a usable flag.
 */
package kor.com.mujipassport.android.app.model.api;

import java.io.Serializable;

/**
 * One point-history entry. Dates are raw "yyyyMMdd" strings.
 */
public class Point implements Serializable {

    private String name;
    private String dateTime;
    private String expireDate;
    /**
     * These are primitive ints, so a value that is never set reads as 0, not null.
     */
    private int point;
    private int balance;
    private int usableFlag;

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public int getPoint() {
        return point;
    }

    public int getBalance() {
        return balance;
    }

    public int getUsableFlag() {
        return usableFlag;
    }
}
