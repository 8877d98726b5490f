package cn.smssdk;

/**
 * Stand-in for the SMS verification SDK's callback: receives the result of each request.
 */
public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}
