/*
 * Stand-in for the outside framework: the services root, the folder named by the system property
 * com.cisco.services.root, else the working directory. Data files live under <root>/properties/.
 */
package com.cisco.services;

import java.io.File;

public class Services
{
    private static final Services SERVICES = new Services();

    private Services()
    {
    }

    public static Services getServices()
    {
        return SERVICES;
    }

    public File getRoot()
    {
        return new File(System.getProperty("com.cisco.services.root", System.getProperty("user.dir")));
    }
}
