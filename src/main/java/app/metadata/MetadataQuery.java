/*
 * Contract for issuing a request described by MetadataFields through query or queryRemote. Both
 * take a QueryCallback with a Handler and may throw CameraException. QueryStateListener is told
 * when a query opens and closes.
 */
package app.metadata;

import android.os.Handler;

import app.exceptions.CameraException;

public interface MetadataQuery {
    boolean applyFilter(boolean autourbain);

    void query(MetadataFields query,
               QueryCallback callback,
               Handler messageHandler) throws CameraException;

    void queryRemote(MetadataFields query,
                     QueryCallback callback,
                     Handler messageHandler) throws CameraException;

    void close();

    interface QueryStateListener {
        void onOpened(MetadataQuery query);
        void onClosed(MetadataQuery query);
    }

    /**
     * A callback closure for a metadata query.
     */
    abstract class QueryCallback {
        public abstract void onSuccess(MetadataQuery query,
                                       MetadataFields request,
                                       ContentFields result);

        public abstract void onFailure(MetadataQuery query,
                                       MetadataFields request,
                                       MetadataMarker failure);

        /**
         * onTransfer and onProgress have empty bodies. Subclasses must implement only onSuccess
         * and onFailure, and they may override these two as needed.
         */
        public void onTransfer(MetadataQuery query,
                               MetadataFields request,
                               long transferredBytes,
                               long leafContentType) {}

        public void onProgress(MetadataQuery query,
                               MetadataFields fields,
                               ContentFields slightlySucceededByContent) {
        }
    }
}
