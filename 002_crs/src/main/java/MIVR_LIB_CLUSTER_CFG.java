/*
 * LogCatalog subclass whose no-argument constructor supplies the fixed catalog name "MIVR".
 */
import com.cisco.crs.cluster.config.LogCatalog;

public class MIVR_LIB_CLUSTER_CFG extends LogCatalog {
	public MIVR_LIB_CLUSTER_CFG() {
		super( "MIVR" );
	}
}
