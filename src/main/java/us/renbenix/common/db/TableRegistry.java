/*
 * Looks up and caches a TableInfo per entity class. The TableInfo is loaded from a class named
 * after the entity plus $$Table, which implements TableProvider.
 */
package us.renbenix.common.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the table of an entity class through its {@code <Class>$$Table} provider.
 */
public final class TableRegistry {
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private TableRegistry() {
    }

    public static synchronized TableInfo getDatabase(Class<?> entityClass) {
        TableInfo table = sTables.get(entityClass);
        if (table == null) {
            try {
                Class<?> provider = Class.forName(entityClass.getName() + "$$Table", true, entityClass.getClassLoader());
                table = ((TableProvider) provider.newInstance()).db();
            } catch (Exception e) {
                throw new IllegalArgumentException("No table for " + entityClass.getName(), e);
            }
            sTables.put(entityClass, table);
        }
        return table;
    }
}
