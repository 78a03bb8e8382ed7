/*
 * Names every message of the test-run catalog; each constant's value equals its own name, and the
 * same constants key both the LogCatalog definitions and TestCaseManager's log calls.
 */
package com.cisco.crs.eat;

import com.cisco.log.LogMnemonics;

public interface Mnemonics extends LogMnemonics
{
    static final String START_TEST_PROGRAM = "START_TEST_PROGRAM";
    static final String END_TEST_PROGRAM = "END_TEST_PROGRAM";
    static final String STATISTICS = "STATISTICS";
    static final String TEST_PROGRAM_INCORRECT_RESULT = "TEST_PROGRAM_INCORRECT_RESULT";
    static final String START_TEST_CASE = "START_TEST_CASE";
    static final String TEST_CASE_PASSED = "TEST_CASE_PASSED";
    /**
     * Keys three catalog definitions at once.
     */
    static final String TEST_CASE_FAILED = "TEST_CASE_FAILED";
    static final String STARTABLE_CLASS_ERROR = "STARTABLE_CLASS_ERROR";
    static final String EXCEPTION_OCCURRED = "EXCEPTION_OCCURRED";  
    static final String TEST_PROGRAM_FAILED = "TEST_PROGRAM_FAILED";          
}
