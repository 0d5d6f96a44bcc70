/*
 * Callback that receives a response string and an int api value.
 */
package com.altevel.responce_interface;

public interface IJsonCourseResponce {

	void iJsonCourseResponce(String response, int api);
}
