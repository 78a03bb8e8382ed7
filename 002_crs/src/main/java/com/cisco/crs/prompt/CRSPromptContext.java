package com.cisco.crs.prompt;

import com.cisco.crs.app.CRSApplicationContext;

/** A CRS prompt context.
 */
public interface CRSPromptContext extends CRSApplicationContext { }
