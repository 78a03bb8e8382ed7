/*
 * LogCatalog subclass whose no-argument constructor supplies the fixed catalog name "MCVD".
 */
import com.cisco.crs.cluster.config.LogCatalog;

public class MCVD_LIB_CLUSTER_CFG extends LogCatalog {
	public MCVD_LIB_CLUSTER_CFG() {
		super( "MCVD" );
	}
}
