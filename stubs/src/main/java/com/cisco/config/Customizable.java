/*
 * Stand-in for the outside framework: marks a config that offers a customizer. It has no
 * members; the editor entry (ConfigEditor) finds getCustomizer() by reflection.
 */
package com.cisco.config;

public interface Customizable
{
}
