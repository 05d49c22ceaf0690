/*
 * Contract for an identified buffer that returns a MetadataHolder per position and loads items for
 * a list of OutputSurface targets. Loading reports to a QueryStateListener with a Handler.
 * BufferListener receives release and per-position change notices.
 */
package app.metadata;

import android.os.Handler;

import app.metadata.output.OutputSurface;

import app.exceptions.CameraException;

import java.util.List;

public interface MetadataBuffer {
    String getId();

    MetadataFields.MetadataHolder getItemHolder(int position);

    void close();

    void loadItems(List<OutputSurface> outputSurfaces,
                     MetadataQuery.QueryStateListener listener,
                     Handler messageHandler) throws CameraException;

    interface BufferListener {
        void onReleased(MetadataBuffer buffer) throws CameraException;
        void onItemChanged(MetadataBuffer buffer, int position);
    }
}
