/*
 * Binds the test-run message catalog to the MTEST facility.
 */
import com.cisco.crs.eat.LogCatalog;

public class MTEST_TCM_MGR extends LogCatalog
{
	public MTEST_TCM_MGR()
	{
		super ("MTEST");
	}
}
