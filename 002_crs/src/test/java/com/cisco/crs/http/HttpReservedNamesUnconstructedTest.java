package com.cisco.crs.http;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * In a JVM where no constructor of the trigger has run, an object built the way
 * the store builds it (no constructor) still refuses reserved names. Keep this class to one test.
 */
public class HttpReservedNamesUnconstructedTest
{
    @Test
    public void objectBuiltWithoutConstructorRefusesReservedName() throws Exception
    {
        CiscoHttpApplicationTriggerConfig t = (CiscoHttpApplicationTriggerConfig) sun.reflect.ReflectionFactory
            .getReflectionFactory()
            .newConstructorForSerialization(CiscoHttpApplicationTriggerConfig.class, Object.class.getDeclaredConstructor())
            .newInstance();
        assertThrows(IllegalArgumentException.class, () -> t.setURI("/app/Prompts"));
        assertThrows(IllegalArgumentException.class, () -> t.setURI("SScripts/"));
    }
}
