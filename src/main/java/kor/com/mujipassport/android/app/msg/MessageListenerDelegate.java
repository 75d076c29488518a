package kor.com.mujipassport.android.app.msg;

/***
 * M#delegate for listeners - they should implement this interface
 */
public interface MessageListenerDelegate {

    /***
     * M#get the message when it comes
     * @param msg the message from message center
     */
    public void getMessage(BaseMessage msg);

    /**
     * M#{called when listener exit}
     */
    public void onListenerExit();

}
