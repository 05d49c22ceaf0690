/*
 * Holds one schema step: the version it starts from, the version it reaches, and the SQL
 * statements that take the database between them. Instances are made only through the nested
 * Builder. On the Builder, fields that are never set stay 0, and the statements stay an empty
 * array.
 */
package us.renbenix.common.db;

/**
 * The statements that bring a database from one version to the next.
 */
public class DatabaseMigration {
    private final int fromVersion;
    private final int toVersion;
    private final String[] statements;

    private DatabaseMigration(int fromVersion, int toVersion, String[] statements) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
        // The array is kept as given, not copied, so getStatements returns the caller's own array.
        this.statements = statements;
    }

    public int getFromVersion() {
        return fromVersion;
    }

    public int getToVersion() {
        return toVersion;
    }

    public String[] getStatements() {
        return statements;
    }

    public static class Builder {
        private int fromVersion;
        private int toVersion;
        private String[] statements = new String[0];

        public Builder setFromVersion(int fromVersion) {
            this.fromVersion = fromVersion;
            return this;
        }

        public Builder setToVersion(int toVersion) {
            this.toVersion = toVersion;
            return this;
        }

        public Builder setStatements(String[] statements) {
            this.statements = statements;
            return this;
        }

        public DatabaseMigration build() {
            return new DatabaseMigration(fromVersion, toVersion, statements);
        }
    }
}
