package kor.com.mujipassport.android.app.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kor.com.mujipassport.android.app.util.LogUtil;

/**
 * Routes each message to the listeners registered for its MessageTable id. init must run before
 * any other method, or the map is null.
 */
public class MessageCenter {

    private Map<MessageTable, List<MessageListenerDelegate>> m_listener_dic;

    /**
     * M#init init listener dictionary.
     */
    void init() {

        m_listener_dic = new HashMap<MessageTable, List<MessageListenerDelegate>>();
    }

    public Map<MessageTable, List<MessageListenerDelegate>> getListenerDic() {

        return m_listener_dic;
    }

    /**
     * Replaces the whole map, so all earlier registrations are dropped.
     */
    public void setListenerDic(Map<MessageTable, List<MessageListenerDelegate>> listenerDic) {

        m_listener_dic = listenerDic;
    }

    /**
     * M#add listener to message center.
     * @param listener
     * @param MessageTable msg_id
     */
    public void registerListener(MessageListenerDelegate listener, MessageTable msg_id) {

        // A null listener is logged and ignored, never stored.
        if (listener == null) {
            LogUtil.e("Error:Listener is null!");
            return;
        }

        List<MessageListenerDelegate> listeners = m_listener_dic.get(msg_id);
        if (listeners == null) {
            listeners = new ArrayList<MessageListenerDelegate>();
            m_listener_dic.put(msg_id, listeners);
        }

        for (MessageListenerDelegate lis : listeners) {
            // Duplicates are checked by identity, so one instance is kept at most once per message
            // id.
            if (lis == listener) {
                // already exists
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * M#remove listener from message center remove the listener from every
     * existed message id
     * @param listener to be removed
     */
    public void removeListener(MessageListenerDelegate listener) {

        // Emptied lists stay in the map. A later send to that id finds an empty list and does not
        // log an error.
        for (MessageTable key : m_listener_dic.keySet()) {
            List<MessageListenerDelegate> listeners = m_listener_dic.get(key);
            if (listeners != null) {
                // List.remove drops only the first element equal to the listener.
                listeners.remove(listener);
            }
        }
    }

    /**
     * M#remove a listener from specified messager id
     * @param listener
     * @param message_id
     */
    public void removeListenerFromMessage(MessageListenerDelegate listener, MessageTable message_id) {

        List<MessageListenerDelegate> listeners = m_listener_dic.get(message_id);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /***
     * M#The whole framework relay on this method. When a self-defined message comes, it should be sent
     * up through this function.
     * @param message that contains a message id
     */
    public void sendMessage(BaseMessage message) {

        if (message == null) {
            LogUtil.e("Error:the Message to send is null!");
            return;
        }

        List<MessageListenerDelegate> listeners = m_listener_dic.get(message.getMsgId());

        if (listeners == null) {
            LogUtil.e("Error:the message to send didn't exist id=" + message.getMsgId());
            return;
        }

        // The list is iterated directly. A listener must not register or remove for this same id
        // inside getMessage, or iteration throws ConcurrentModificationException.
        for (MessageListenerDelegate lis : listeners) {
            lis.getMessage(message);
        }
    }

}
