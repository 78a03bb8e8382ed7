package com.cisco.crs.grammar;

import com.cisco.crs.app.CRSApplicationContext;

/**
 * SRGS_GRAMMAR_VARIANT is the attribute name, and the _VARIANT constants are the values listed for
 * it. USERID is a separate attribute name.
 */
public interface CRSGrammarContext extends CRSApplicationContext {

	/**
	 * The variant for the current grammars and interpreters.
	 * 
	 * values may be found at:
	 * 
	 * com.cisco.crs.grammar.CRSGrammarContext .NUANCE_VARIANT|OSR_VARIANT|
	 * SISR_2003_VARIANT| SISR_2006_VARIANT
	 */
	public static final String SRGS_GRAMMAR_VARIANT = "_srgs_grammar_variant";

	/**
	 * for loading nuance_grammars
	 * 
	 */
	public static final String NUANCE_VARIANT = "nuance";

	/**
	 * for loading osr grammars
	 * 
	 */
	public static final String OSR_VARIANT = "osr";

	/**
	 * for loading SISR 2003 Variants
	 * 
	 */
	public static final String SISR_2003_VARIANT = "sisr2003";

	/**
	 * for loading SISR 2006 Variants
	 * 
	 */

	public static final String SISR_2006_VARIANT = "sisr2006";

	/**
	 * for loading SI Grammars
	 * 
	 */
	public static final String USERID = "SIUserid";

}
