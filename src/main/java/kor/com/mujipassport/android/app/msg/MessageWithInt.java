/*
 * Message carrying one int, which is zero until setInt is called.
 */
package kor.com.mujipassport.android.app.msg;

public class MessageWithInt extends BaseMessage {

    private int m_data;

    public int getInt() {

        return m_data;
    }

    public void setInt(int data) {

        m_data = data;
    }
}
