/*
 * LogCatalog subclass whose no-argument constructor supplies the fixed catalog name "MARC".
 */
import com.cisco.crs.cluster.config.LogCatalog;

public class MARC_LIB_CLUSTER_CFG extends LogCatalog {
	public MARC_LIB_CLUSTER_CFG() {
		super( "MARC" );
	}
}
