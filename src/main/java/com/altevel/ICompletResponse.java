/*
 * Callback receiving a string response when video processing finishes.
 */
package com.altevel;

public interface ICompletResponse
{
	public void processVideoFinish(String response);
}
