/*
 * Empty class with no fields or methods.
 */
package com.altevel;

public class ServerLink
{
}
