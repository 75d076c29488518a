/*
 * Base message carrying only a MessageTable id, which MessageCenter uses to pick listeners.
 */
package kor.com.mujipassport.android.app.msg;

public class BaseMessage {

    private MessageTable m_message_id;

    public MessageTable getMsgId() {

        return m_message_id;
    }

    public void setMsgId(MessageTable id) {

        m_message_id = id;
    }
}
