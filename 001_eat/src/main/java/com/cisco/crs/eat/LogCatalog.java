/*
 * Defines the message catalog for test-run logging: each entry ties a mnemonic from Mnemonics to a
 * severity, three texts and an ordered list of parameters. A subclass supplies only a facility
 * name, which the constructor hands to ListLogCatalog with the fixed catalog name TCM_MGR and US
 * English. TestCaseManager logs through Log.getLog with that same name and passes argument arrays
 * whose order follows these parameter lists, so reordering a list here changes which value each
 * logged slot receives.
 */
package com.cisco.crs.eat;

import com.cisco.log.ListLogCatalog;
import com.cisco.log.LogDefinition;
import com.cisco.log.LogParameter;
import com.cisco.manager.impl.Constants;

import java.util.Locale;

abstract public class LogCatalog extends ListLogCatalog implements Constants, Mnemonics
{
    /**
     * Shared parameters reused by the program-level entries; each is built from two name strings,
     * a type string of String or Int, and a description.
     */
    private static final LogParameter TEST_CLASS = new LogParameter("class", "Class", "String", "The class of the file");
    /**
     * The three counters are typed Int, and TestCaseManager boxes its static counts with
     * Integer.valueOf to fill them.
     */
    private static final LogParameter TEST_TOTAL_CASES = new LogParameter("Total executed cases", "Total executed cases", "Int", "Total test cases executed for this test program");
    private static final LogParameter TEST_PASSED_CASES = new LogParameter("Total passed cases", "Total passed cases", "Int", "Total test cases passed for this test program");
    private static final LogParameter TEST_FAILED_CASES = new LogParameter("Total failed cases", "Total failed cases", "Int", "Total test cases failed for this test program");

    /**
     * The catalog name and locale are fixed, so subclasses differ only by the facility string, as
     * MTEST_TCM_MGR shows with "MTEST".
     */
    public LogCatalog (String facility)
    {
        super(facility, "TCM_MGR", Locale.US);
    }

    /**
     * Builds a new array on every call, while the program-level entries share the static parameter
     * objects above.
     */
    protected LogDefinition[] getContents()
    {
        return new LogDefinition[]
        {
            new LogDefinition(START_TEST_PROGRAM, INFO,"Started of test","No actions needed","Started test program", new LogParameter[] {TEST_CLASS} ),    
            new LogDefinition(START_TEST_CASE, INFO,"","No actions needed","Start test case", new LogParameter[] {new LogParameter("name", "name", "String", "the method OR API")} ),
            new LogDefinition(TEST_CASE_PASSED, INFO,"","No actions needed","Test case passed", new LogParameter[] {new LogParameter("name", "name", "String", "the method OR API name passed")} ),               
            new LogDefinition(TEST_CASE_FAILED, WARNING,"","No actions needed","Test case failed", new LogParameter[] {new LogParameter("name", "name", "String", "the method OR API failed")} ),
            new LogDefinition(TEST_CASE_FAILED, WARNING,"","Investigate as required","Test case failed", new LogParameter[] {new LogParameter("name", "name", "String", "the method OR API failed"),
                                                                                                                              	new LogParameter("reason", "reason", "String", "the reason for the failure"),
                                                                                                                              	LogParameter.NESTED_EXCEPTION_REASON} ),
            new LogDefinition(TEST_CASE_FAILED, WARNING,"","Investigate as required","Test case failed", new LogParameter[] {new LogParameter("name", "name", "String", "the method OR API failed"),
                                                                                                                              	LogParameter.NESTED_EXCEPTION_REASON} ),                              	                                                                                                                              	
            new LogDefinition(END_TEST_PROGRAM, INFO,"End of test","No actions needed","End of test program", new LogParameter[] {TEST_CLASS} ),           
            new LogDefinition(STATISTICS, INFO,"Test program statistics","No actions needed","Test program statistics - showing the result of test", new LogParameter[] {TEST_CLASS,                                                                                                 
                                                                                                                                                    	TEST_TOTAL_CASES,
                                                                                                                                                    	TEST_PASSED_CASES,
                                                                                                                                                        TEST_FAILED_CASES} ),
			new LogDefinition(TEST_PROGRAM_INCORRECT_RESULT, WARNING,"Total of passed, failed test cases does not equal total cases","Investigate as required","Pls check the inclusion start,pass,fail API is correct,total != pass+fail", new LogParameter[] {TEST_CLASS,                                                                                                 
                                                                                                                                                    	TEST_TOTAL_CASES,
                                                                                                                                                    	TEST_PASSED_CASES,
                                                                                                                                                        TEST_FAILED_CASES} ),
			new LogDefinition(TEST_PROGRAM_FAILED, WARNING,"The test program failed as one or more test cases failed","Investigate as required","The test program failed as one or more test cases failed", new LogParameter[] {TEST_CLASS,                                                                                                 
                                                                                                                                                    	TEST_TOTAL_CASES,
                                                                                                                                                    	TEST_PASSED_CASES,
                                                                                                                                                        TEST_FAILED_CASES} ),
			new LogDefinition(STARTABLE_CLASS_ERROR, WARNING,"Error while invoking or running Test program","Investigate as required","Please check test program build xml file is properly created " ),
			new LogDefinition(EXCEPTION_OCCURRED, WARNING,"An exception was thrown from the test program","Investigate as required","Possibly a run-time exception", new LogParameter[] {LogParameter.NESTED_EXCEPTION_REASON} )                                                                  
        };
    }
}
