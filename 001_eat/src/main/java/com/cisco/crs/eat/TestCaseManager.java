/*
 * Runs a test program and tallies the cases it reports. main loads the class named by its first
 * argument and calls its static main with the remaining arguments; meanwhile the test program
 * reports each case through start, pass and fail. Those methods log a catalog message and raise
 * static counters under the class lock. When the run ends, main checks the counters, logs an
 * inconsistency, a failure summary or plain statistics, and exits with status 0 or 1.
 */
package com.cisco.crs.eat;

import com.cisco.log.Log;
import com.cisco.log.LogLevels;

import java.lang.reflect.Method;

final public class TestCaseManager implements LogLevels, Mnemonics
{

	private static final Log log = Log.getLog ("TCM_MGR");
	/**
	 * Counters shared by every caller in the JVM; start raises the total while pass and fail raise
	 * their own, so total equals passed plus failed only when each started case is reported
	 * exactly once.
	 */
	private static int m_nTotalTC = 0;
	private static int m_nPassedTC = 0;
	private static int m_nFailedTC = 0;


	private TestCaseManager()
	{
	}

	public static synchronized void start(String mnemonic)
	{
		log.log(START_TEST_CASE, new Object[] { mnemonic});
		m_nTotalTC++;
	}

	public synchronized static void pass(String mnemonic)
	{
		log.log(TEST_CASE_PASSED, new Object[] { mnemonic});
		m_nPassedTC++;
	}

	public synchronized static void fail(String mnemonic, String reason)
	{
		log.log(TEST_CASE_FAILED, new Object[] { mnemonic, reason});
		m_nFailedTC++;
	}

	public synchronized static void fail(String mnemonic, String reason, Exception exp)
	{
		log.log(TEST_CASE_FAILED, new Object[] { mnemonic, reason, exp});
		m_nFailedTC++;
	}

	public synchronized static void fail(String mnemonic, Exception e)
	{
		log.log(TEST_CASE_FAILED, new Object[] { mnemonic, e });
		m_nFailedTC++;
	}


	/**
		Runs the main method of the test program class named by the first
		argument, passing it the remaining arguments, then logs the results
		and exits with 0 on success or 1 on failure.
		*/
	public static void main (String[] args) throws Throwable
	{
		boolean bResult = false;
		Class clazz = null;
				
		// With no class name, main logs the error and statistics with a null class and zero
		// counts, then exits with 1.
		if ( args.length < 1 )
		{
			log.log(STARTABLE_CLASS_ERROR);
			log.log(STATISTICS, new Object[] { clazz, Integer.valueOf(m_nTotalTC),
				Integer.valueOf(m_nPassedTC),
				Integer.valueOf(m_nFailedTC) });
			System.exit(1);	
		}
		// Drops the class name; for example {"Foo", "a", "b"} yields {"a", "b"} for the test
		// program.
		String[] myArgs = new String[args.length - 1];
		for ( int i =0; i < myArgs.length; i++ )
		{
			myArgs[i] = args[i + 1 ] ; 
		}
		try
		{
			clazz = Class.forName(args[0]);
			// The String[] type selects main(String[]), and wrapping myArgs in a one-element
			// Object array makes invoke pass the whole array as a single argument.
			Class[] parameterTypes = new Class[] { myArgs.getClass() };
			Object[] arguments = new Object[] { myArgs };   		                        
			Method mainMethod = clazz.getMethod("main", parameterTypes);
			
			log.log(START_TEST_PROGRAM, new Object[] {clazz});
			mainMethod.invoke(null, arguments);
			bResult = true;
			
		}
		catch (OutOfMemoryError e) 
		{			
			bResult = false;
			log.log(EXCEPTION_OCCURRED, new Object[] {new Exception(e)});
			throw e;
		}
		catch (StackOverflowError e) 
		{
			bResult = false;
			log.log(EXCEPTION_OCCURRED, new Object[] {new Exception(e)});
			throw e;
		}  
		catch ( ThreadDeath t )
		{
			bResult = false;
			log.log(EXCEPTION_OCCURRED, new Object[] {new Exception(t)});
			throw t;			
		}                 
		catch (Throwable e)
		{
			bResult = false;
			log.log(EXCEPTION_OCCURRED, new Object[] {new Exception(e)});
			throw e;
		}
		finally
		{      

			// For example 5 started, 3 passed and 1 failed gives 5 against 4, so the run is marked
			// failed.
			if ( m_nTotalTC != (m_nPassedTC + m_nFailedTC) )
			{
				log.log(TEST_PROGRAM_INCORRECT_RESULT, new Object[] { clazz, Integer.valueOf(m_nTotalTC),
					Integer.valueOf(m_nPassedTC),
					Integer.valueOf(m_nFailedTC) });
				bResult = false;
			}
			
			// Any failed case marks the run failed even when the invocation itself completed; only
			// a run with no failures logs plain statistics.
			if ( m_nFailedTC != 0 )
			{
				log.log(TEST_PROGRAM_FAILED, new Object[] { clazz, Integer.valueOf(m_nTotalTC),
					Integer.valueOf(m_nPassedTC),
					Integer.valueOf(m_nFailedTC) });
				bResult = false;
			}
			else
			{
				log.log(STATISTICS, new Object[] { clazz, Integer.valueOf(m_nTotalTC),
					Integer.valueOf(m_nPassedTC),
					Integer.valueOf(m_nFailedTC) });
			}    
			// bResult ends true only when invoke returned normally and both checks passed.
			if ( !bResult )
			{
				System.exit(1);
			}
			else
			{
				System.exit(0);
			}
		}
	}

}
