/*
 * LogCatalog subclass whose no-argument constructor supplies the fixed catalog name "MADM".
 */
import com.cisco.crs.cluster.config.LogCatalog;

public class MADM_LIB_CLUSTER_CFG extends LogCatalog {
	public MADM_LIB_CLUSTER_CFG() {
		super( "MADM" );
	}
}
