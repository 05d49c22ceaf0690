package net.ralmero;

/***
 * Data class to hold the time stamp of the last time the certificate was checked.
 *
 */
public class CheckTimestamp {

    /***
     * Private field for the last time the certificate was checked.
     */
    private long timestamp;

    /***
     * The given value is not stored; the timestamp starts at 0.
     */
    public CheckTimestamp(long timestamp) {
    }


    /***
     * @return the timestamp when the certificate was checked the last time.
     */
    public long getTimestamp() {
        // Stays 0 until the first server check calls setTimestamp.
        return timestamp;
    }

    /***
     * @param timestamp the timestamp when the certificate was checked the last time.
     */
    public void setTimestamp(long timestamp) {
        // Written from the TLS handshake thread; the field is not volatile.
        this.timestamp = timestamp;
    }

};
