/*
 * Empty interface; QueryCallback.onFailure receives its failure argument as this type.
 */
package app.metadata;

public interface MetadataMarker {
}
