/*
 * Stand-in for the outside framework: a customizer component that says whether the editor may
 * close, having taken over the edited values.
 */
package com.cisco.config;

public interface ConfigCustomizer
{
    boolean canClose();
}
