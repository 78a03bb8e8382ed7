/*
 * Base for cluster nodes. It defines dotted, lower-case property-name keys for a node's hardware,
 * OS, install and database details, and passes id, address, an optional computer name and the
 * cluster manager to Node. The no-argument constructor throws, so each subclass constructor must
 * call one of the other two explicitly.
 */
package com.cisco.crs.cluster;

import com.cisco.cluster.ClusterManager;
import com.cisco.cluster.Node;

import java.net.InetAddress;

public abstract class CRSNode extends Node {
    public static final String CCM = "CCM";

    public static final String HW_MODEL = "hw.model";

    public static final String HW_VENDOR = "hw.vendor";

    public static final String OS_NAME = "os.name";

    public static final String OS_ARCH = "os.arch";

    public static final String OS_VERSION = "os.version";

    public static final String INSTALL_PATH = "install.path";

    public static final String HARD_DISK_SIZE = "hd.size";

    public static final String JTAPI_VERSION = "jtapi.version";

    public static final String DEPLOYMENT_TYPE = "deployment.type";

    public static final String CLUSTER_TYPE = "cluster.type";

    /**
     * Spelled with one 'l', while CRSLicense.CM_COLLOCATED uses two; match each through its own
     * constant.
     */
    public static final String CCM_COLOCATED = "ccm.colocated";

    public static final String ICD_LANGUAGE = "icd.language";

    public static final String DB_REPOSITORY_SIZE = "db.repository.size";

    public static final String DB_CRA_SIZE = "db.cra.size";
    
    public static final String GUID = "node.guid";

    protected CRSNode() {
          throw new IllegalStateException("invalid constructor");
    }

    protected CRSNode(int id, InetAddress ipAddress, String computerName, ClusterManager manager) {
        super(id, ipAddress, computerName, manager);
       
    }

    protected CRSNode(int id, InetAddress ipAddress, ClusterManager manager) {
        super(id, ipAddress, manager);
      
    }


}
