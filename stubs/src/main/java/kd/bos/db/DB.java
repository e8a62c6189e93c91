// Stand-in for the platform, for running the plug-ins here.
package kd.bos.db;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

/** Runs SQL on an in-memory H2 database that starts with the project's schema files. */
public class DB {
    private static final String[] SCHEMAS = {"schema/t_hrcs_rcrelation.sql"};
    private static Connection connection;

    /** Drops everything and runs the schema files again. */
    public static void reset() {
        execute(null, "DROP ALL OBJECTS");
        for (String schema : SCHEMAS) {
            try (InputStream in = DB.class.getClassLoader().getResourceAsStream(schema)) {
                for (String sql : new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().split(";")) {
                    if (!sql.trim().isEmpty()) {
                        execute(null, sql);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(schema, e);
            }
        }
    }

    /**
     * The route is ignored in this stub, so every statement runs on the single in-memory H2
     * connection, whereas the platform's DB uses the route to choose the database.
     */
    public static void execute(DBRoute route, String sql) {
        try (Statement statement = connection().createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /**
     * This stub also ignores the algorithm key and the route, and always queries the same H2
     * connection.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        List<Row> rows = new ArrayList<>();
        try (Statement statement = connection().createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
            ResultSetMetaData meta = resultSet.getMetaData();
            while (resultSet.next()) {
                Map<String, Object> values = new HashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    values.put(meta.getColumnLabel(i).toLowerCase(), resultSet.getObject(i));
                }
                rows.add(new Row(values));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
        return new DataSet(rows);
    }

    private static Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection("jdbc:h2:mem:hr;DB_CLOSE_DELAY=-1");
        }
        return connection;
    }
}
