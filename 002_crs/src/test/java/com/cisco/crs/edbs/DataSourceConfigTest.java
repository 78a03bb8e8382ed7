/*
 * JUnit tests for JDBC driver and data-source records. One test stores drivers and data sources
 * and reads them back by name, including the defaults for a null password and for a data-source id
 * that was not given. Another test queries the password column directly to show that it holds the
 * value from PasswordUtils.encryptPassword and not the plain text. The last test covers the
 * argument checks.
 */
package com.cisco.crs.edbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.util.password.PasswordUtils;

/** JDBC drivers and data sources, the data-source password stored encrypted. */
public class DataSourceConfigTest
{
    @Test
    public void driversAndDataSourcesAreKeptAndFound() throws Exception
    {
        new JdbcDriverConfig("org.h2.Driver", "h2.jar").create();
        assertEquals("h2.jar", JdbcDriverConfig.getDriverInfo("org.h2.Driver").getDriverjar());
        assertEquals(1, JdbcDriverConfig.getAllDriverInfo().length);

        DataSourceConfig d = new DataSourceConfig("ds1", "u", "pw", 5, "jdbc:h2:mem:x", "org.h2.Driver");
        d.create();
        // replace right after create on the same record is allowed, and the fields read back
        // unchanged.
        d.replace();
        DataSourceConfig read = DataSourceConfig.getDataSource("ds1");
        assertEquals("pw", read.getPassword());
        assertEquals(5, read.getMaxConnection());
        assertEquals("jdbc:h2:mem:x", read.getURL());
        assertEquals("org.h2.Driver", read.getDriverId());
        // If no id is given, the data-source id is the record id assigned at create.
        assertEquals(d.getRecordId(), read.getDatasourceId());

        new DataSourceConfig("ds2", "u", null, 0, "jdbc:x", "drv").create();
        // A null password is read back as an empty string.
        assertEquals("", DataSourceConfig.getDataSource("ds2").getPassword());
        assertEquals(2, DataSourceConfig.getAllDataSources().length);
        DataSourceConfig.delete("ds2");
        assertThrows(ConfigNotFoundException.class, () -> DataSourceConfig.getDataSource("ds2"));
    }

    @Test
    public void passwordIsStoredEncryptedAndAGivenIdIsKept() throws Exception
    {
        // The last argument sets the data-source id, and 42 is read back unchanged.
        DataSourceConfig d = new DataSourceConfig("enc", "u", "Secr3t", 1, "jdbc:y", "drv", 42);
        d.create();
        d.replace();
        try
        {
            MutableConfigQuery cipher = new MutableConfigQuery(DataSourceConfig.SCHEMA);
            // The query uses the encrypted text because that is what the column holds. The record
            // returned still gives the plain password through its getter.
            cipher.setValue(DataSourceConfig.PASSWORD_COL, PasswordUtils.encryptPassword("Secr3t"));
            DataSourceConfig read = (DataSourceConfig) Config.getAll(cipher)[0];
            assertEquals("Secr3t", read.getPassword());
            assertEquals(42, read.getDatasourceId());
            MutableConfigQuery plain = new MutableConfigQuery(DataSourceConfig.SCHEMA);
            plain.setValue(DataSourceConfig.PASSWORD_COL, "Secr3t");
            // A query on the plain password finds nothing, which shows the plain text is not in
            // the column.
            assertThrows(ConfigNotFoundException.class, () -> Config.getAll(plain));
        }
        finally
        {
            // Runs even when an assert fails, so the enc record does not stay in the store for
            // other tests.
            DataSourceConfig.delete("enc");
        }
    }

    @Test
    public void badArgumentsAreRefused()
    {
        // Negative max connections and a null URL are refused in the constructor. A null driver
        // jar is refused with an IllegalArgumentException rather than a NullPointerException.
        assertEquals("invalid max connections: -1", assertThrows(IllegalArgumentException.class,
            () -> new DataSourceConfig("ds3", "u", "pw", -1, "jdbc:x", "drv")).getMessage());
        assertEquals("invalid null URL", assertThrows(NullPointerException.class,
            () -> new DataSourceConfig("ds3", "u", "pw", 1, null, "drv")).getMessage());
        assertEquals("invalid null driver jar",
            assertThrows(IllegalArgumentException.class, () -> new JdbcDriverConfig("x", null)).getMessage());
        assertThrows(ConfigNotFoundException.class, () -> DataSourceConfig.getDataSource("nope"));
    }
}
