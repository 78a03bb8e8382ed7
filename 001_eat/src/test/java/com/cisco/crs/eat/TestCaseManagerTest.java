/*
 * Runs TestCaseManager as the main class of a child JVM, passing it the name of one of the nested
 * programs, and checks the exit status and the lines it prints under facility MTEST. run builds
 * the java command from this JVM's java.home and class path, merges standard error into standard
 * output, drains that output before waiting for exit, stores the exit code in status and returns
 * the output split into lines. line picks the first of those lines that holds a given text, so
 * each test reads status right after its own run call.
 */
package com.cisco.crs.eat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** TestCaseManager.main run in a child JVM under facility MTEST. */
public class TestCaseManagerTest
{
    /**
     * Starts and passes two cases, the second named by its first argument, so it needs one
     * argument; passingProgramEndsWithStatistics passes "b".
     */
    public static class Passing
    {
        public static void main(String[] args)
        {
            TestCaseManager.start("a");
            TestCaseManager.pass("a");
            TestCaseManager.start(args[0]);
            TestCaseManager.pass(args[0]);
        }
    }

    /**
     * Passes one case and uses each of the three fail forms (reason only, exception only, reason
     * with exception), so four cases end with one passed and three failed.
     */
    public static class Failing
    {
        public static void main(String[] args)
        {
            TestCaseManager.start("a");
            TestCaseManager.pass("a");
            TestCaseManager.start("b");
            TestCaseManager.fail("b", "why");
            TestCaseManager.start("c");
            TestCaseManager.fail("c", new Exception("x"));
            TestCaseManager.start("d");
            TestCaseManager.fail("d", "because", new Exception("y"));
        }
    }

    /**
     * Throws from main with no case started; the test expects the report to name an
     * InvocationTargetException caused by this RuntimeException and to count zero executed cases.
     */
    public static class Throwing
    {
        public static void main(String[] args)
        {
            throw new RuntimeException("boom");
        }
    }

    /**
     * Exit code of the child started by the last call to run; it is only meaningful after run
     * returns.
     */
    private int status;

    private List<String> run(String... args) throws Exception
    {
        // The child uses the same class path as this test, so the nested program classes can be
        // found by name, and the facility is set as a system property of the child JVM rather than
        // this one.
        List<String> command = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Dcom.cisco.log.facility=MTEST", "-cp", System.getProperty("java.class.path"),
            TestCaseManager.class.getName()));
        command.addAll(Arrays.asList(args));
        // Merging standard error into standard output lets one stream carry every line, so line
        // finds a message whichever stream it was written to.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reading the output to its end before waitFor keeps the child from blocking on a full
        // pipe while this thread waits for it to exit.
        try (InputStream in = process.getInputStream())
        {
            in.transferTo(out);
        }
        status = process.waitFor();
        // \R matches any line-break sequence, so the output splits the same way whatever separator
        // the platform writes.
        return Arrays.asList(out.toString().split("\\R"));
    }

    private static String line(List<String> lines, String text)
    {
        // Returns null when no line holds the text, so a following contains or endsWith fails with
        // NullPointerException rather than an assertion message.
        return lines.stream().filter(l -> l.contains(text)).findFirst().orElse(null);
    }

    @Test
    public void passingProgramEndsWithStatistics() throws Exception
    {
        List<String> lines = run(Passing.class.getName(), "b");
        assertEquals(0, status);
        // The whole output is the assertion message, so a failure shows everything the child
        // printed.
        assertTrue(lines.toString(), line(lines, "START_TEST_PROGRAM").contains("Class=class " + Passing.class.getName()));
        assertTrue(line(lines, "STATISTICS").contains("Total executed cases=2, Total passed cases=2, Total failed cases=0"));
        assertTrue(line(lines, "TEST_CASE_PASSED: Test case passed name=b") != null);
    }

    @Test
    public void failingProgramChoosesDefinitionsAndFails() throws Exception
    {
        List<String> lines = run(Failing.class.getName());
        assertEquals(1, status);
        // A reason-only failure still ends with an empty nestedException field.
        assertTrue(lines.toString(), line(lines, "FAILED: Test case failed name=b").endsWith("name=b, reason=why, nestedException="));
        assertTrue(line(lines, "FAILED: Test case failed name=c").endsWith("name=c, nestedException=java.lang.Exception: x"));
        assertTrue(line(lines, "FAILED: Test case failed name=d").endsWith("name=d, reason=because, nestedException=java.lang.Exception: y"));
        assertTrue(line(lines, "TEST_PROGRAM_FAILED").contains(
            "Total executed cases=4, Total passed cases=1, Total failed cases=3"));
        // A failed program reports its totals on the TEST_PROGRAM_FAILED line and prints no
        // STATISTICS line.
        assertFalse(lines.toString().contains("STATISTICS"));
    }

    @Test
    public void exceptionFromProgramIsReportedWithItsCauses() throws Exception
    {
        List<String> lines = run(Throwing.class.getName());
        assertEquals(1, status);
        // The exception chain is printed outermost first, each cause joined by " <- caused by ".
        assertTrue(lines.toString(), line(lines, "EXCEPTION_OCCURRED").contains(
            "InvocationTargetException <- caused by java.lang.RuntimeException: boom"));
        assertTrue(line(lines, "STATISTICS").contains("Total executed cases=0"));
    }

    @Test
    public void noArgumentIsAStartableClassError() throws Exception
    {
        // With no class-name argument the child reports STARTABLE_CLASS_ERROR and exits with 1,
        // yet still prints statistics, with Class=null.
        List<String> lines = run();
        assertEquals(1, status);
        assertTrue(lines.toString(), line(lines, "STARTABLE_CLASS_ERROR") != null);
        assertTrue(line(lines, "STATISTICS").contains("Class=null"));
    }
}
