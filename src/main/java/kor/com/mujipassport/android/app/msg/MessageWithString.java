/*
 * Message carrying one String payload, which stays null until setString is called.
 */
package kor.com.mujipassport.android.app.msg;

public class MessageWithString extends BaseMessage {

    private String m_data;

    public String getString() {

        return m_data;
    }

    public void setString(String data) {

        m_data = data;
    }

}
