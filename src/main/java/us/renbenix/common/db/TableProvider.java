package us.renbenix.common.db;

/**
 * Implemented by the generated {@code <Entity>$$Table} classes; gives the table of the entity.
 */
public interface TableProvider {
    /**
     * TableRegistry calls this on a new provider instance and caches the table per entity class.
     */
    TableInfo db();
}
