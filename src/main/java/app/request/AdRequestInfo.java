/*
 * The request id is a public static, so whatever sets it changes the id for every later request.
 */
package app.request;

/**
 * The ad request flow's state in memory.
 */
public class AdRequestInfo {
    public static class RequestIdHolder {
        /** The current requestId, when one is known; else AdManager falls back to the stored one. */
        public static String requestId;
    }
}
